/*
 * Watches an edit field's text and updates its decorations after each change: it switches the
 * start icon between a default and a selected drawable depending on whether the text is empty, and
 * shows or hides an optional remove button. For type 5 it also rewrites the text into a spaced
 * phone-number layout. The type code picked in the constructor drives both the icon choice and the
 * formatting.
 */
package com.drataren.util;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drataren.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextWatcher implements TextWatcher {

	public AppCompatEditText editText;

	public ImageView ivRemove;

	/**
	 * Values 0 to 3 pick an icon pair and 5 enables phone formatting; any other value changes no
	 * icon.
	 */
	public int etType;

	public MyTextWatcher(AppCompatEditText editText, int etType) {
		super();
		this.editText = editText;
		this.etType = etType;
	}

	/**
	 * ivRemove may be left null by the other constructor, so every use of it is null-checked.
	 */
	public MyTextWatcher(AppCompatEditText editText, int etType, ImageView ivRemove) {
		super();
		this.editText = editText;
		this.etType = etType;
		this.ivRemove = ivRemove;
	}

	public final AppCompatEditText getEditText() {
		return editText;
	}

	public final void setEditText(AppCompatEditText editText) {
		this.editText = editText;
	}

	public final ImageView getIvRemove() {
		return ivRemove;
	}

	public final void setIvRemove(ImageView ivRemove) {
		this.ivRemove = ivRemove;
	}

	public final int getEtType() {
		return etType;
	}

	public final void setEtType(int etType) {
		this.etType = etType;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		// Emptiness alone decides which icon shows and whether the remove button is visible.
		if (str.length() == 0) {
			setLeftDefaultDrawable();
			if (ivRemove != null) {
				ivRemove.setVisibility(View.GONE);
			}
		} else {
			if (ivRemove != null) {
				ivRemove.setVisibility(View.VISIBLE);
			}
			setLeftSelectDrawable();
			// Formatting is skipped when RegexUtils.isUsername accepts the text.
			if (etType == 5 && !RegexUtils.isUsername(str)) {
				formatPhoneNumber(editText, str);
			}

		}
	}

	/**
	 * 格式化手机号码
	 */
	public final void formatPhoneNumber(EditText et, String phoneNumber) {
		if (et == null || phoneNumber == null || phoneNumber.length() == 0) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// Keeps only digits and stops after 11 of them, so any extra input typed past that is
		// dropped.
		for (int i = 0; i < phoneNumber.length() && sb.length() < 11; i++) {
			Matcher matcher = Pattern.compile("^[0-9]*$").matcher(String.valueOf(phoneNumber.charAt(i)));
			if (phoneNumber.charAt(i) != ' ' && matcher.matches()) {
				sb.append(phoneNumber.charAt(i));
			}
		}
		if (sb.length() > 3) {
			sb.insert(3, ' ');
		}
		// Index 8 already counts the space inserted at 3, so for example "13812345678" becomes
		// "138 1234 5678".
		if (sb.length() > 8) {
			sb.insert(8, ' ');
		}
		// The setText call fires afterTextChanged again; that second pass finds the text already
		// formatted and stops here instead of looping.
		if (!sb.toString().equals(phoneNumber)) {
			int index = sb.length();
			et.setText(sb.toString());
			// The cursor goes to the end of the new text.
			et.setSelection(index);
		}

	}

	/**
	 * 设置左侧默认图标
	 */
	private void setLeftDefaultDrawable() {
		// Unmatched types, including 5, leave the drawable as it is.
		switch (etType) {
			case 0:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_logn_account_default, 0, 0, 0);
				break;
			case 1:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_logn_password_default, 0, 0, 0);
				break;
			case 2:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_logn_enterprise_default, 0, 0, 0);
				break;
			case 3:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_phonenumber, 0, 0, 0);
				break;
			default:
				break;
		}
	}

	/**
	 * 设置左侧选中图标
	 */
	private void setLeftSelectDrawable() {
		switch (etType) {
			case 0:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_logn_account_selected, 0, 0, 0);
				break;
			case 1:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_logn_password_selected, 0, 0, 0);
				break;
			case 2:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_logn_enterprise_selected, 0, 0, 0);
				break;
			case 3:
				editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_phonenumber_ac, 0, 0, 0);
				break;
			default:
				break;
		}
	}

}
