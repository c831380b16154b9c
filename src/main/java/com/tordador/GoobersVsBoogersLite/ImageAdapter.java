package com.tordador.GoobersVsBoogersLite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Map previews for the Settings gallery. A position is the map id that GameView reads from "map":
 * 0 random, 1 clouds, 2 dirt.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private int[] previewIds = {
		R.drawable.map_random_pre,
		R.drawable.map_cloud1_pre,
		R.drawable.map_dirt1_pre
	};

	public ImageAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return previewIds.length;
	}

	public Object getItem(int position) {
		return previewIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(previewIds[position]);
		return imageView;
	}
}
