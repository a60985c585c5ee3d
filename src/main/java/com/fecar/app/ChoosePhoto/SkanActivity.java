/*
 * Lists every MediaStore image path once, in onCreate, into mPaths and shows them in a
 * three-column grid. Grid position 0 is the take-photo cell, so grid position n maps to mPaths[n -
 * 1]. Taps on image cells toggle paths in mChosen, up to mCnt of them, and imageCell reads mChosen
 * each time it builds a cell, so a rebuilt cell keeps its frame. The take-photo cell and the OK
 * button both leave through finishWith, which sets RESULT_OK.
 */
package com.fecar.app.ChoosePhoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The app's photo picker. It shows a "take photo" cell and the album's images, and lets up to the
 * extra "cnt" of them be chosen. Its answer is always an Intent: OK gives the chosen paths under the
 * extra "data", in the order chosen; "take photo" gives ["takephoto"]; back gives no extras.
 */
public class SkanActivity extends Activity {

	/**
	 * Cell height in pixels, and also the edge length that imageCell divides by to pick a decode
	 * sample size.
	 */
	private static final int CELL_SIZE = 100;
	private static final int CHOSEN_COLOR = Color.rgb(0, 150, 136);

	private final ArrayList<String> mPaths = new ArrayList<String>();
	/**
	 * Chosen paths in tap order, which is the order finishWith returns them in; it never grows
	 * past mCnt.
	 */
	private final ArrayList<String> mChosen = new ArrayList<String>();
	private int mCnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that leaving by back answers RESULT_CANCELED with an empty Intent rather
		// than with no Intent.
		setResult(RESULT_CANCELED, new Intent());
		// Without a "cnt" extra, one image may be chosen.
		mCnt = getIntent().getIntExtra("cnt", 1);

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mPaths.add(cursor.getString(0));
			}
			cursor.close();
		}

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			// One more than the number of images, for the take-photo cell at position 0.
			public int getCount() { return mPaths.size() + 1; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				return position == 0 ? takePhotoCell() : imageCell(mPaths.get(position - 1));
			}
		});
		grid.setOnItemClickListener((parent, view, position, id) -> {
			if (position == 0) {
				ArrayList<String> takePhoto = new ArrayList<String>();
				takePhoto.add("takephoto");
				finishWith(takePhoto);
				return;
			}
			String path = mPaths.get(position - 1);
			// remove returns true when the path was already chosen, so a second tap unchooses it,
			// and only a new path is checked against the cap. For example, with cnt 2 and two
			// paths chosen, tapping a third shows the toast and leaves mChosen as it was.
			if (!mChosen.remove(path)) {
				if (mChosen.size() < mCnt) {
					mChosen.add(path);
				} else {
					Toast.makeText(this, "At most " + mCnt + " images", Toast.LENGTH_SHORT).show();
				}
			}
			// The colour follows mChosen after the toggle, so a refused tap leaves the cell
			// unframed.
			view.setBackgroundColor(mChosen.contains(path) ? CHOSEN_COLOR : Color.TRANSPARENT);
		});

		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(v -> finishWith(mChosen));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the grid take all the height the button does not use.
		layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(ok);
		setContentView(layout);
	}

	private void finishWith(ArrayList<String> paths) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
		finish();
	}

	private View takePhotoCell() {
		TextView cell = new TextView(this);
		cell.setText("take photo");
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.WHITE);
		cell.setBackgroundColor(Color.DKGRAY);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CELL_SIZE));
		return cell;
	}

	/** A thumbnail decoded with a sample size, framed in CHOSEN_COLOR while chosen. */
	private View imageCell(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Samples by the shorter side against CELL_SIZE: 400x300 gives 300 / 100 = 3. A side under
		// 100, or a failed bounds read, gives 0 or less, and max keeps the sample size at 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / CELL_SIZE);
		options.inJustDecodeBounds = false;
		Bitmap thumbnail = BitmapFactory.decodeFile(path, options);

		ImageView cell = new ImageView(this);
		cell.setImageBitmap(thumbnail);
		cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell.setPadding(6, 6, 6, 6);
		cell.setBackgroundColor(mChosen.contains(path) ? CHOSEN_COLOR : Color.TRANSPARENT);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CELL_SIZE));
		return cell;
	}
}
