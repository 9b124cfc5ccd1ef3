package com.torridex.ddop_buyer.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

/**
 * SpannableString工具类
 */
public class SpannableUtils {

	/**
	 * Static helpers only; no instances.
	 */
	private SpannableUtils() {
	}

	/**
	 * 设置绝对大小
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param absoluteWidth
	 *            单位像素
	 */
	public static SpannableString spanAbsoluteSize(String text, int start,
			int end, int absoluteWidth) {
		// Returns null unless the text is non-empty, the size is positive and 0 <= start < end <=
		// text.length().
		if (TextUtils.isEmpty(text) || absoluteWidth <= 0 || start >= end
				|| start < 0 || end > text.length()) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		// The size is in pixels, so it does not scale with screen density.
		spanedText.setSpan(new AbsoluteSizeSpan(absoluteWidth), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置字体大小为下标
	 * 
	 * @param text
	 * @param start
	 * @param end
	 */
	public static SpannableString spanSubscript(String text, int start, int end) {
		// Null unless 0 <= start < end <= text.length(). The end is exclusive, so the span can
		// cover the final character.
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new SubscriptSpan(), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置字体大小为上标
	 * 
	 * @param text
	 * @param start
	 * @param end
	 */
	public static SpannableString spanSuperscript(String text, int start,
			int end) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new SuperscriptSpan(), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置贯穿字体为加删除线
	 * 
	 * @param text
	 * @param start
	 * @param end
	 */
	public static SpannableString spanStrikethrough(String text, int start,
			int end) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new StrikethroughSpan(), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置字体加下划线
	 * 
	 * @param text
	 * @param start
	 * @param end
	 */
	public static SpannableString spanUnderline(String text, int start, int end) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new UnderlineSpan(), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置为粗体
	 * 
	 * @param text
	 * @param start
	 * @param end
	 */
	public static SpannableString spanBold(String text, int start, int end) {
		// The same bounds rule as the other span helpers applies. Each call wraps the text in a
		// new SpannableString, so spans from different helpers do not combine.
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new StyleSpan(Typeface.BOLD), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置为斜体
	 * 
	 * @param text
	 * @param start
	 * @param end
	 */
	public static SpannableString spanItalic(String text, int start, int end) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new StyleSpan(Typeface.ITALIC), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置为粗体+斜体
	 * 
	 * @param text
	 * @param start
	 * @param end
	 */
	public static SpannableString spanBoldItalic(String text, int start, int end) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param color
	 *            文字颜色值
	 */
	public static SpannableString spanForegroundColor(String text, int start,
			int end, int color) {
		// As in the other helpers, end may equal text.length(), so a colour span can reach the
		// last character.
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new ForegroundColorSpan(color), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 字体背景
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param color
	 */
	public static SpannableString spanBackgroundColor(String text, int start,
			int end, int color) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		spanedText.setSpan(new BackgroundColorSpan(color), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 包含URL链接
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param url
	 */
	public static SpannableString spanUrl(String text, int start, int end,
			String url) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		// The linked range opens url when clicked, but only if the TextView has a link movement
		// method.
		spanedText.setSpan(new URLSpan(url), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}

	/**
	 * 设置图片
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param d
	 */
	public static SpannableString spanImage(String text, int start, int end,
			Drawable d) {
		if (TextUtils.isEmpty(text) || start < 0 || end > text.length()
				|| start >= end) {
			return null;
		}
		SpannableString spanedText = new SpannableString(text);
		// The characters from start to end are drawn as the drawable instead of as text.
		spanedText.setSpan(new ImageSpan(d), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spanedText;
	}
}
