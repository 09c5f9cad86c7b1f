/*
 * Builds one ImageView per face file name, decoding the picture from assets under
 * IMConstant.EMOTION_FACE_PATH. The list is used as given and is not copied.
 */
package com.mivilor.main.sam.im.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivilor.main.sam.myclub.util.IMConstant;

import java.io.InputStream;
import java.util.List;

/**
 * 表情面板一页的表情(assets中的图片)
 */
public class FaceGridViewAdapter extends BaseAdapter {
	private final List<String> faces;
	private final Context context;

	public FaceGridViewAdapter(List<String> faces, Context context) {
		this.faces = faces;
		this.context = context;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public String getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Clears a recycled view's old face first, so a failed load leaves the cell empty rather
		// than showing the previous face.
		view.setImageBitmap(null);
		try {
			// The name is appended to the prefix as it is, with no separator added.
			InputStream is = context.getAssets().open(IMConstant.EMOTION_FACE_PATH + faces.get(position));
			view.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		} catch (Exception e) {
			// a face that is missing from the assets shows empty
		}
		return view;
	}
}
