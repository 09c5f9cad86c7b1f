/*
 * Serializable holder pairing one receiver, presumably the chosen one, with the full list of
 * receivers. The constructor creates an empty list, so getReceiverDTOs is non-null on a new
 * object, while receiverDTO stays null until set.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingReceiverDTOList implements Serializable {

	private static final long serialVersionUID = -7164534224591058757L;
	
	private ShoppingReceiverDTO receiverDTO;

	private List<ShoppingReceiverDTO> receiverDTOs;
	
	/**
	 * The list starts empty rather than null; setReceiverDTOs can replace it with any list,
	 * including null.
	 */
	public ShoppingReceiverDTOList() {
		this.receiverDTOs = new ArrayList<ShoppingReceiverDTO>();
	}

	public ShoppingReceiverDTO getReceiverDTO() {
		return receiverDTO;
	}

	public void setReceiverDTO(ShoppingReceiverDTO receiverDTO) {
		this.receiverDTO = receiverDTO;
	}

	public List<ShoppingReceiverDTO> getReceiverDTOs() {
		return receiverDTOs;
	}

	public void setReceiverDTOs(List<ShoppingReceiverDTO> receiverDTOs) {
		this.receiverDTOs = receiverDTOs;
	}
	
}
