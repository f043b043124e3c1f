/*
 * Builds styled price strings for display: each format method fills a string resource template,
 * then attaches size, DIN font, color or platform icon spans. All format methods clear and refill
 * one static SpannableStringBuilder and return it. Each returned value is therefore the same
 * object, and the next call to any of them replaces its text and spans. applyDinStyle alone
 * returns a new SpannableString. The span objects are static and shared too, so setting one again
 * on the builder moves it rather than adding a copy.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;

import cn.lannenia.coupon.R;

import java.text.DecimalFormat;

public class PriceFormatter {

  /**
   * The pattern puts a yuan sign in front and keeps one decimal; for example, 12.34 formats as
   * ¥12.3.
   */
  private static DecimalFormat priceFormat = new DecimalFormat("\u00a5##0.0");
  private static SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
  private static ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
  /**
   * 22 in dip units, since the second argument is true; used for the whole-number part of a price.
   */
  private static AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(22, true);
  public static AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(10, true);
  public static AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(15, true);
  private static StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
  public static DinTypefaceSpan dinSpan = new DinTypefaceSpan();
  /**
   * Created lazily with the application context and then reused by formatPlatformPrice.
   */
  public static ImageSpan taobaoIcon;
  public static ImageSpan tianmaoIcon;


  /**
   * Adds a space before the price, formats it into price_holder, and enlarges from index 2 up to
   * the first '.', or to the end when there is none. With a one-character prefix, the space, then
   * "12.5", only "12" is enlarged.
   */
  public static CharSequence formatPrice(Context context, String price) {
    String priceStr = " " + price;
    priceStr = context.getString(R.string.price_holder, priceStr);
    spannableBuilder.delete(0, spannableBuilder.length());
    spannableBuilder.append(priceStr);
    int dotIndex = priceStr.indexOf(".");
    if (dotIndex == -1) {
      dotIndex = priceStr.length();
    }
    spannableBuilder.setSpan(yuanSizeSpan, 2, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableBuilder;
  }

  @SuppressWarnings("ConstantConditions")
  public static CharSequence formatPlatformPrice(Context context, String price, int platform) {
    spannableBuilder.delete(0, spannableBuilder.length());
    // A zero platform gets the taobao_small icon; any other value gets tianmao_small.
    if (CommonUtils.isZero(platform)) {
      if (taobaoIcon == null) {
        taobaoIcon =
            new CenteredImageSpan(context.getApplicationContext(), R.drawable.taobao_small);
      }
      // Two leading spaces: the image span replaces the first, and the second separates the icon
      // from the price.
      spannableBuilder.append("  ").append(price);
      spannableBuilder.setSpan(taobaoIcon, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    } else {
      if (tianmaoIcon == null) {
        tianmaoIcon =
            new CenteredImageSpan(context.getApplicationContext(), R.drawable.tianmao_small);
      }
      spannableBuilder.append("  ").append(price);
      spannableBuilder.setSpan(tianmaoIcon, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return spannableBuilder;
  }

  @SuppressWarnings("all")
  public static CharSequence formatDiscountPrice(Context context, String price, String zk,
      String quan_price) {
    // The label is chosen by priority: a non-zero coupon amount wins, then a discount strictly
    // between 0 and 10, then the generic preferential label. For example, quan_price "0" with zk
    // "8.5" picks discounted.
    price = context.getString(R.string.price_holder, price);
    boolean hasCoupon = false;
    boolean hasDiscount = false;
    double quan = CommonUtils.parseDoubleSafe(quan_price);
    double zkR = CommonUtils.parseDoubleSafe(zk);
    if (quan != 0.0) {
      hasCoupon = true;
    }
    if (zkR > 0.0 && zkR < 10.0) {
      hasDiscount = true;
    }
    spannableBuilder.delete(0, spannableBuilder.length());
    String start = (hasCoupon ? context.getString(R.string.couponed)
        : (hasDiscount ? context.getString(R.string.discounted)
            : context.getString(R.string.preferential_price))) + " ";
    spannableBuilder.append(start).append(price);
    String str = spannableBuilder.toString();
    AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(35, true);
    // With label-plus-space length s and formatted price length p, the 35dp span covers [s + 1, s
    // + p), skipping the price's first character. The DIN span covers [s - 1, s + p), starting at
    // the space after the label.
    spannableBuilder.setSpan(priceSizeSpan, str.length() - price.length() + 1, str.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableBuilder.setSpan(dinSpan, str.length() - price.length() - 1, str.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableBuilder;
  }

  @SuppressWarnings("all") public static CharSequence formatDiscountPriceColored(Context context,
      String price, String zk, String quan_price, boolean isPrePrice) {
    // A space goes before the price inside the template, and a trailing space is appended after
    // it.
    price = context.getString(R.string.price_holder, " " + price);
    boolean hasCoupon = false;
    boolean hasDiscount = false;
    double quan = CommonUtils.parseDoubleSafe(quan_price);
    double zkR = CommonUtils.parseDoubleSafe(zk);
    if (quan != 0.0) {
      hasCoupon = true;
    }
    if (zkR > 0.0 && zkR < 10.0) {
      hasDiscount = true;
    }
    spannableBuilder.delete(0, spannableBuilder.length());
    String start = (hasCoupon ? context.getString(R.string.couponed)
        : (hasDiscount ? context.getString(R.string.discounted)
            : context.getString(R.string.preferential_price))) + " ";
    spannableBuilder.append(start).append(price).append(" ");
    String str = spannableBuilder.toString();
    // Searches the whole string for the first '.'. When there is none, the enlarged part runs to
    // the end of the formatted price.
    int dotIndex = str.indexOf(".");
    if (dotIndex == -1) {
      dotIndex = start.length() + price.length();
    }
    // Enlargement starts two characters into the formatted price, while the DIN span covers
    // exactly the formatted price.
    spannableBuilder.setSpan(yuanSizeSpan, start.length() + 2, dotIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableBuilder.setSpan(dinSpan, start.length(), start.length() + price.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Pre-prices are grayed across everything, including the trailing space.
    if (isPrePrice) {
      spannableBuilder.setSpan(grayColorSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return spannableBuilder;
  }

  /**
   * text must be non-empty, because style is set on [0, 1), which is out of bounds for an empty
   * string.
   */
  public static CharSequence applyDinStyle(String text, CharacterStyle style){
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(dinSpan, 0, spannableString.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(style, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  public static CharSequence formatEarnings(Context context, String str) {
    spannableBuilder.delete(0, spannableBuilder.length());
    String earn = context.getString(R.string.earnings_holder, str);
    spannableBuilder.append(earn);
    int dotIndex = earn.indexOf(".");
    if (dotIndex == -1) {
      dotIndex = earn.length();
    }
    String comm = context.getString(R.string.commission);
    // Both spans start at the commission label length plus 2 characters in. The size span stops at
    // the first '.', or at the end when there is none, and the DIN span runs to the end.
    spannableBuilder.setSpan(yuanSizeSpan, comm.length() + 2, dotIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    spannableBuilder.setSpan(dinSpan, comm.length() + 2, spannableBuilder.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableBuilder;
  }
}
