/*
 * Persists the bound third-party accounts in a private SharedPreferences file. GetList reads a
 * Base64 string, decodes it and deserializes an SNSAccountInfo array into a mutable list, and
 * SetList does the reverse and commits. Add, Delete and Update each load the whole list, change it
 * in memory and write all of it back. IsExists and getAccountInfo only read. Entries are matched
 * by channel, and Add skips a channel that is already stored. Instances cache nothing, so each
 * call sees what is currently in storage.
 */
package cn.velveren.app.activity.more;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velveren.app.entity.product.SNSAccountInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 功能：管理绑定第三方平台的帐号信息
 */
public class AccountManager {

	/**
	 * The same string names both the preferences file and the key inside it.
	 */
	private final String SNS_ACCOUNT_KEY = "SNS_Account_key";
	private Context mContext;

	public AccountManager(Context context) {
		mContext = context;
	}

	/**
	 * Returns without writing for a null entity, a null channel, or a channel already stored. Use
	 * Update to replace an existing entry.
	 */
	public void Add(SNSAccountInfo entity) {
		if (entity == null)
			return;
		if (entity.getChannel() == null)
			return;
		
		if (IsExists(entity.getChannel()))
			return;

		List<SNSAccountInfo> list = GetList();
		list.add(entity);
		SetList(list);
	}
	
	public void Delete(String channel){
		List<SNSAccountInfo> list = GetList();
		for(int i=0;i<list.size();i++){
			// Channels are compared case-sensitively here and in Update, IsExists and
			// getAccountInfo.
			if(list.get(i).getChannel().equals(channel)){
				list.remove(i);
			}
		}
		SetList(list);
	}
	
	/**
	 * If no entry has the channel, nothing is replaced, but the unchanged list is still written
	 * back.
	 */
	public void Update(SNSAccountInfo entity){
		List<SNSAccountInfo> list = GetList();
		for(int i=0;i<list.size();i++){
			if(list.get(i).getChannel().equals(entity.getChannel())){
				list.set(i, entity);
			}
		}
		SetList(list);
	}

	public boolean IsExists(String curWeibo) {
		boolean flag = false;

		List<SNSAccountInfo> list = GetList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getChannel().equals(curWeibo)) {
				flag = true;
				break;
			}
		}

		return flag;
	}
	
	public SNSAccountInfo getAccountInfo(String curWeibo){
		SNSAccountInfo entity = null;
		
		List<SNSAccountInfo> list = GetList();
		for(int i=0;i<list.size();i++){
			if (list.get(i).getChannel().equals(curWeibo)) {
				entity = list.get(i);
				break;
			}
		}
		
		return entity;
	}

	public List<SNSAccountInfo> GetList() {
		List<SNSAccountInfo> list = null;
		SharedPreferences fsGet = mContext.getSharedPreferences(
				SNS_ACCOUNT_KEY, Context.MODE_PRIVATE);
		// A missing key yields an empty string. Any failure to decode or deserialize is swallowed
		// and leaves list null, which becomes an empty list below.
		String base64 = fsGet.getString(SNS_ACCOUNT_KEY, "");
		byte[] base64Bytes = Base64
				.decodeBase64((base64.getBytes()));
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			SNSAccountInfo[] arrys = (SNSAccountInfo[]) ois.readObject();
			// Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
			// Add and Delete change the size.
			list = new ArrayList<SNSAccountInfo>(Arrays.asList(arrys));
		} catch (Exception e) {
		}

		if (list == null) {
			list = new ArrayList<SNSAccountInfo>();
		}

		return list;
	}

	private void SetList(List<SNSAccountInfo> list) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Written as an array, matching the array cast in GetList.
			oos.writeObject(list.toArray(new SNSAccountInfo[list.size()]));
			SharedPreferences mysherPreferences = mContext
					.getSharedPreferences(SNS_ACCOUNT_KEY, Context.MODE_PRIVATE);
			SharedPreferences.Editor fsAdd = mysherPreferences.edit();
			fsAdd.putString(SNS_ACCOUNT_KEY, new String(
					Base64.encodeBase64(baos.toByteArray())));
			// commit writes synchronously. Exceptions are caught and ignored, so on failure the
			// previously stored value remains.
			fsAdd.commit();
		} catch (Exception e) {
		}
	}

}
