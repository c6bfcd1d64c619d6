/*
 * Shows a modal progress dialog with a spinner, a title and a hidden content line, all inflated
 * once in the constructor. In its starting progress state, setMsg changes only the title.
 * setFinishText switches it to a finished state by hiding the spinner and revealing the content
 * text. Neither an outside touch nor the back key closes it, so it goes away only through dismiss
 * or cancel.
 */
package com.garberia.snorekiller.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.snorekiller.R;

public class MyProgressBarDialog extends Dialog {
	private View view;
	private ProgressBar progressBar;
	private TextView tv_title;
	private TextView tv_content;
	private Context context;

	public MyProgressBarDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the entry animation is attached to its root view before it is
		// set as the content.
		view = inflater.inflate(R.layout.my_dialog_progressbar, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		tv_title = (TextView) view.findViewById(R.id.dialog_text_title);
		tv_content = (TextView) view.findViewById(R.id.dialog_text_content);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.monitor_enteralpha);
		view.setAnimation(anim);
		setCanceledOnTouchOutside(false);
		setContentView(view);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Swallow the back key so the dialog cannot be dismissed
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false; // 默认返回 false

				}

			}

		});
	}

	public void setMsg(String msg) {
		if (tv_title != null) {
			tv_title.setText(msg);
		}
	}

	/**
	 * The int is a string resource id, so TextView looks up that string rather than showing the
	 * number.
	 */
	public void setMsg(int id) {
		if (tv_title != null) {
			tv_title.setText(id);
		}
	}

	public void setFinishText(int titleId, int contentId) {
		if (tv_title != null && tv_content != null) {
			progressBar.setVisibility(View.GONE);
			tv_title.setText(titleId);
			tv_content.setText(contentId);
			tv_content.setVisibility(View.VISIBLE);
		}
	}

	public void setFinishText(String title, String content) {
		if (tv_title != null && tv_content != null) {
			progressBar.setVisibility(View.GONE);
			tv_title.setText(title);
			tv_content.setText(content);
			tv_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
