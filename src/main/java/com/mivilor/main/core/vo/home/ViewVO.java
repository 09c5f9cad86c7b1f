package com.mivilor.main.core.vo.home;

import java.io.Serializable;
import java.util.List;

/** The home page: its containers (cards), in the order they are shown. */
public class ViewVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ContainerVO> containers;

    public List<ContainerVO> getContainers() {
        return containers;
    }

    public void setContainers(List<ContainerVO> containers) {
        this.containers = containers;
    }

}
