/*
 * Shows a list of photo URLs as one large centred image, or as up to five images spaced evenly on
 * a circle. setPhotos first adds or removes child views to match the photo count, with new views
 * capped at five. It then picks a size and angles from the resulting child count, places each
 * child with a ConstraintSet, and starts loading each image.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.lannenia.common.ViewIdGenerator;
import cn.lannenia.coupon.R;

import java.util.List;

public class MultiPhotoView extends ConstraintLayout {
    /**
     * Pixel sizes are read once from dimension resources when the view is created; each
     * multi-photo size has photoGap added before use.
     */
    private int sizeOfTwoPhotos = getResources().getDimensionPixelSize(R.dimen.dimen_20);
    private int sizeOfThreePhotos = getResources().getDimensionPixelSize(R.dimen.dimen_19);
    private int sizeOfFourPhotos = getResources().getDimensionPixelSize(R.dimen.dimen_17);
    private int sizeOfFivePhotos = getResources().getDimensionPixelSize(R.dimen.dimen_16);
    private int photoGap = getResources().getDimensionPixelSize(R.dimen.dimen_1);
    private int fullPhotoSize = getResources().getDimensionPixelSize(R.dimen.dimen_40);

    public MultiPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    public MultiPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
    }

    void parseAttributes(AttributeSet attrs) {
    }


    public void setPhotos(List<String> photos) {
        // Null or empty input returns early, so any views and images already shown stay in place.
        if (photos == null || photos.size() == 0) {
            return;
        }

        int childCount = getChildCount();
        int photoCount = photos.size();

        //判断需要新增还是删除view
        if (childCount > photoCount) {
            removeViews(photoCount - 1, childCount - photoCount);
        } else if (childCount < photoCount) {
            // New views are capped at five, e.g. 7 photos and 0 children adds 5 views, and photos
            // after the fifth are never shown.
            int min = Math.min((photoCount > 5 ? 5 : photoCount), photoCount);
            for (int i = 0; i < min - childCount; i++) {
                ETNetImageView iv = new ETNetImageView(getContext());
                iv.setDisplayMode(2);
                // ConstraintSet works by view id, so each added child needs its own id before
                // clone and applyTo.
                iv.setId(ViewIdGenerator.generateViewId());
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(sizeOfTwoPhotos, sizeOfTwoPhotos);
                // 0 is ConstraintLayout's parent id, so a new view starts pinned to the top-left
                // until the constraint set moves it.
                lp.startToStart = 0;
                lp.topToTop = 0;
                addView(iv, lp);
            }
        }

        //设置view布局约束,并给view赋值
        childCount = getChildCount();

        int childSize;
        int verticalGap;
        // verticalGap is the angle step and horizontalGap the first angle, both in degrees for
        // constrainCircle: 2 photos sit at 90 and 270, 3 at 0, 120 and 240, 4 at 45, 135, 225 and
        // 315, and 5 at 0, 72, 144, 216 and 288.
        int horizontalGap = 90;
        if (childCount == 1) {
            childSize = fullPhotoSize;
            verticalGap = 0;
            horizontalGap = 0;
        } else if (childCount == 2) {
            childSize = sizeOfTwoPhotos + photoGap;
            verticalGap = 180;
        } else if (childCount == 3) {
            childSize = sizeOfThreePhotos + photoGap;
            verticalGap = 120;
            horizontalGap = 0;
        } else if (childCount == 4) {
            childSize = sizeOfFourPhotos + photoGap;
            verticalGap = 90;
            horizontalGap = 45;
        } else {
            //大于5张时，还按照五张样式显示
            childSize = sizeOfFivePhotos + photoGap;
            verticalGap = 72;
            horizontalGap = 0;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        if(childCount == 1){
            View child = getChildAt(0);
            constraintSet.constrainWidth(child.getId(), childSize);
            constraintSet.constrainHeight(child.getId(), childSize);
            // A radius of 0 centres the single photo on the parent.
            constraintSet.constrainCircle(child.getId(), getId(), 0, 0.0F);
            if(child instanceof ImageView){
                ETNetImageView image = (ETNetImageView)child;
                image.setBorder(-1, 0);
                image.loadImage(photos.get(0), R.drawable.img_load_holder, R.drawable.img_error_holder);
            }
        }else {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                constraintSet.constrainWidth(child.getId(), childSize);
                constraintSet.constrainHeight(child.getId(), childSize);
                // The radius (fullPhotoSize - childSize) / 2 makes the centre distance plus half
                // the child size equal half of fullPhotoSize; angle 0 points up and grows
                // clockwise.
                constraintSet.constrainCircle(child.getId(), getId(), (fullPhotoSize - childSize) / 2, horizontalGap + verticalGap * i);

                if (child instanceof ImageView) {
                    ETNetImageView image = (ETNetImageView) child;
                    image.setBorder(-1, photoGap);
                    image.loadImage(photos.get(i), R.drawable.img_load_holder, R.drawable.img_error_holder);
                }
            }
        }
        // Writes all the new sizes and circle constraints back onto the children in one step.
        constraintSet.applyTo(this);
    }
}
