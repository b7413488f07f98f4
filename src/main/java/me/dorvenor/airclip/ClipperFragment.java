/*
 * Hosts a web view under a URL input bar, loads the address the user enters, and saves the loaded
 * page as a JPEG. clip shows a progress dialog, and captureWebView then lays the view out at its
 * full measured height, draws it into a bitmap and restores the layout. A SaveThread writes the
 * file off the main thread and posts the result back through the web view. clipBounds keeps the
 * on-screen bounds between the two layouts, and toastShown limits the "Click to clip" hint to once
 * per navigation.
 */
package me.dorvenor.airclip;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import svg.SvgIcons;

import me.dorvenor.webview.WebViewFragment;
import me.dorvenor.util.DateUtils;
import me.dorvenor.util.DialogUtils;
import me.dorvenor.common.android.util.FileUtils;
import me.dorvenor.common.android.util.StringUtils;
import me.dorvenor.util.ViewUtils;

public class ClipperFragment extends WebViewFragment implements ClipAction {
	/**
	 * Set by showInputDialog and read by InputDialogListener; it stays null until the dialog is
	 * first shown.
	 */
	EditText urlInput;
	private View inputView;

	/**
	 * Shared with SaveResultRunnable, which dismisses it on the main thread after a save.
	 */
	ProgressDialog progressDialog;
	private boolean toastShown;
	private Rect clipBounds;

	// Lays the web view out at its full content height for drawing, or back to its original bounds.
	private void layoutWebView(boolean withMeasure) {
		// Bounds are taken only while unset or empty, so the stretched layout never replaces the
		// bounds that the restoring pass goes back to.
		if (clipBounds == null || clipBounds.isEmpty())
			clipBounds = new Rect(webView.getLeft(), webView.getTop(),
					webView.getRight(), webView.getBottom());

		if (withMeasure) {
			// UNSPECIFIED specs let the view report the size its content asks for rather than its
			// on-screen size.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			webView.measure(widthSpec, heightSpec);
			webView.setDrawingCacheEnabled(true);
			webView.buildDrawingCache();
		} else {
			webView.setDrawingCacheEnabled(false);
		}

		int right = clipBounds.right;
		// Only the bottom changes; for example, bounds (0,0,1080,1800) with a measured height of
		// 6000 give a layout of (0,0,1080,6000).
		int bottom = withMeasure ? webView.getMeasuredHeight() : clipBounds.bottom;
		webView.layout(clipBounds.left, clipBounds.top, right, bottom);
	}

	// Draws the whole page into a bitmap and saves it in the background.
	private void captureWebView() {
		layoutWebView(true);
		int width = webView.getMeasuredWidth();
		int height = webView.getMeasuredHeight();

		// With no measurable content there is nothing to draw, so the layout is restored, the
		// progress dialog closed and nothing is saved.
		if (width <= 0 || height <= 0) {
			layoutWebView(false);
			progressDialog.dismiss();
			return;
		}

		Paint paint = new Paint();
		// ARGB_4444 takes two bytes per pixel, half of ARGB_8888, which matters for very tall
		// pages.
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas can = new Canvas(bmp);
		can.drawBitmap(bmp, 0, bmp.getHeight(), paint);
		webView.draw(can);

		// SaveThread takes over the bitmap and recycles it, so it must not be used after this
		// call; the layout is restored without waiting for the save.
		saveBitmap(bmp);
		layoutWebView(false);
	}

	private void saveBitmap(Bitmap bitmap) {
		new SaveThread(this, bitmap).start();
	}

	/**
	 * Runs on SaveThread. Returns the absolute JPEG path, or null after a failure toast when
	 * writing throws.
	 */
	String saveToFile(Bitmap bitmap) {
		File fDir = new File(StorageConfig.CLIP_DIR);
		if (!fDir.exists())
			fDir.mkdir();

		// A clip taken at 14:03:07.250 gets a time part of 140307-0250, which keeps successive
		// clips apart.
		String fileName = DateUtils.formatDate(System.currentTimeMillis(), "yyMMdd-HHmmss-SSSS");
		String filePath = fDir.getAbsolutePath() + "/" + fileName + ".jpg";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath);
			if ( out != null ) {
				// Quality 100 is JPEG's highest setting; the finished file is then passed to
				// FileUtils.scanFile.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				FileUtils.scanFile(getActivity(), filePath);
			} else {
				showToast("Success");
				return null;
			}
		} catch ( Exception e ) {
			try {
				if ( out != null )
					out.close();
			} catch ( Exception ignored ) {
			}
			showToast("Failed");
			return null;
		}
		return filePath;
	}

	/**
	 * Does nothing while the field is on screen, so repeated taps do not stack dialogs.
	 */
	final void showInputDialog() {
		if ( !isInputShown() ) {
			InputDialogListener l = new InputDialogListener(this);
			// InputDialogListener loads the URL on the positive button and empties the field on
			// the neutral one.
			urlInput = DialogUtils.showInput(getActivity(), l, "Clear");
			urlInput.setHint("input url and click \"OK\"");

			CharSequence text = getClipboardText();
			if (StringUtils.isNotEmpty(text))
				urlInput.setText(text);
		}
	}

	private boolean isInputShown() {
		return urlInput != null && urlInput.isShown();
	}

	/**
	 * Reads only the first clip item and returns null when there is no primary clip or the item
	 * has no text.
	 */
	private final CharSequence getClipboardText() {
		CharSequence text;
		ClipboardManager cb = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData cd = cb.getPrimaryClip();
		if (cd == null)
			text = null;
		else {
			ClipData.Item data = cd.getItemAt(0);
			text = (data == null) ? null : data.getText();
		}
		return text;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The parent's web layout is nested inside this fragment's layout, under the browser
		// container.
		View webLayout = super.onCreateContentView(inflater, container, savedInstanceState);

		View v = ViewUtils.inflate(R.layout.frag_launcher, container);

		((ViewGroup) v.findViewById(R.id.browser)).addView(webLayout);
		inputView = v.findViewById(R.id.et_input);
		inputView.setOnClickListener(new InputClickListener(this));

		return v;
	}

	@Override
	public void clip() {
		// The dialog is created once and shown again on later clips. SaveResultRunnable dismisses
		// it, or captureWebView when there is nothing to save.
		if (progressDialog == null)
			progressDialog = DialogUtils.showProgress(getActivity(), "Clipping");
		else
			progressDialog.show();
		captureWebView();
	}

	@Override
	public void onProgress(WebView view, int progress) {
		super.onProgress(view, progress);
		// The hint appears once, when loading first reaches 95; shouldOverrideUrlLoading clears
		// the flag for the next navigation.
		if (!toastShown) {
			if (progress >= 95) {
				toastShown = true;
				Toast.makeText(
						getActivity(), "Click to clip",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPageLoaded(WebView view, String url) {
		super.onPageLoaded(view, url);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		ViewUtils.setVisibilityIfChanged(inputView, View.GONE);
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		setTitle(getString(R.string.app_name));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		toastShown = false;
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, onCreateOptionsMenu is not invoked for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_launcher, menu);
		MenuItem input = menu.findItem(R.id.action_input);
		input.setIcon(SvgIcons.load(getResources(),
						R.raw.ic_edit_24px, Color.WHITE,
						ViewUtils.dpToPx(getActivity(), 24)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_input) {
			showInputDialog();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
