/*
 * Draws a ViewPager page indicator from two bitmaps instead of painted circles. It keeps its own
 * copy of the current page and scroll offset, updated from the pager callbacks before each call is
 * passed on to CirclePageIndicator. onDraw lays out totalSize dots three radii apart, skips an off
 * dot the marker covers, and draws the on bitmap at the page plus its fractional offset. Callers
 * must use the three-argument setViewPager, because totalSize otherwise stays 0 and no off dots
 * are drawn.
 */
package com.mivilor.main.sam.detail.view;

import static android.widget.LinearLayout.HORIZONTAL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.mivilor.main.component.view.CirclePageIndicator;
import com.mivilor.main.sam.detail.R;

public class SamImagePageIndicator extends CirclePageIndicator{

        public SamImagePageIndicator(Context context) {
            this(context, null);
        }

        public SamImagePageIndicator(Context context, AttributeSet attrs) {
            this(context, attrs,0);
        }

        public SamImagePageIndicator(Context context,AttributeSet attrs, int defStyle){
            super(context,attrs,defStyle);
        }

        private int totalSize;
        private int mCurrentPage;
        private float mPageOffset;
        //设置小圆点资源图像
        Bitmap pageOffBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.product_image_page_off);
        Bitmap pageOnBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.product_image_page);
        /**
         * Attaches the pager and moves to initialPosition before storing totalSize; onDraw takes
         * its dot count only from totalSize, not from the pager.
         */
        public void setViewPager(ViewPager view, int initialPosition, int totalSize) {
            setViewPager(view);
            setCurrentItem(initialPosition);
            this.totalSize=totalSize;
        }

        @Override
        public void setCurrentItem(int item) {
            mCurrentPage = item;
            super.setCurrentItem(item);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPage = position;
            mPageOffset = positionOffset;
            super.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            // A settled page has no offset, so the marker snaps onto its dot.
            mPageOffset = 0.0f;
            super.onPageSelected(position);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            //获取半径，排列方向，是否居中，圆点个数等信息，参考父类变量
            float mRadius=getRadius();
            int mOrientation=getOrientation();
            boolean mCentered=isCentered();
            int count=totalSize;
            float longOffset;
            float dX;
            float dY;

            float pageFillRadius = mRadius;

            //计算x，y方向的坐标起始值
            int longSize;
            int longPaddingBefore;
            int longPaddingAfter;
            int shortPaddingBefore;
            if (mOrientation == HORIZONTAL) {
                longSize = getWidth();
                longPaddingBefore = getPaddingLeft();
                longPaddingAfter = getPaddingRight();
                shortPaddingBefore = getPaddingTop();
            } else {
                longSize = getHeight();
                longPaddingBefore = getPaddingTop();
                longPaddingAfter = getPaddingBottom();
                shortPaddingBefore = getPaddingLeft();
            }

            final float threeRadius = pageFillRadius * 3;
            final float shortOffsets = shortPaddingBefore + pageFillRadius;
            longOffset = longPaddingBefore + pageFillRadius;
            if (mCentered) {
                // Centering shifts the row by half the free length minus half the span of the
                // dots. For example, width 300 with no padding, radius 4 and 5 dots gives 4 + 150
                // - 30 = 124, so the dots sit at 124, 136 and so on up to 172. Each bitmap's
                // top-left corner is placed at these points.
                longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
            }

            //循环画出原点
            Paint mPageFillPaint = new Paint();
            for (int iLoop = 0; iLoop < count; iLoop++) {
                float drawLong = longOffset + (iLoop * threeRadius);
                if (mOrientation == HORIZONTAL) {
                    dX = drawLong;
                    dY = shortOffsets;
                } else {
                    dX = shortOffsets;
                    dY = drawLong;
                }
                // Skip the dot fully covered by the current page marker
                if ((iLoop != mCurrentPage || !(mPageOffset < 0.01)) &&
                        (iLoop != mCurrentPage + 1 || mCurrentPage + 1 >= count || !(mPageOffset > 0.99))) {
                    // For example, page 2 at offset 0.995 skips dot 3 but draws dot 2, because the
                    // marker has almost reached dot 3.
                    canvas.drawBitmap(pageOffBitmap, dX, dY, mPageFillPaint);
                }
            }

            //画出当前页原点位置及偏移位置
            float cx = (mCurrentPage * threeRadius) + (mPageOffset * threeRadius);
            // cx puts the marker between dots; page 1 at offset 0.5 with radius 4 gives 12 + 6 =
            // 18 past longOffset.
            if (mOrientation == HORIZONTAL) {
                dX = longOffset + cx;
                dY = shortOffsets;
            } else {
                dX = shortOffsets;
                dY = longOffset + cx;
            }
            canvas.drawBitmap(pageOnBitmap,dX,dY,mPageFillPaint);
        }

}
