/*
 * A custom view that draws an animated loading indicator whose style and colour come from XML
 * attributes. Construction reads the style id and colour, prepares one fill paint, and builds the
 * matching IndicatorBase, linking it back to this view. Measuring defaults to 45dp square within
 * the parent's limits. Drawing is handed to the indicator, and its animation is started once, on
 * the first layout pass.
 */
package com.valsadex.nbnit.widget.loading.LoadingIndicatorView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorBase;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle0;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle1;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle2;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle3;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle4;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle5;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle6;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle7;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle8;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle9;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle10;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle11;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle12;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle13;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle14;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle15;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle16;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle17;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle18;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle19;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle20;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle21;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle22;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle23;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle24;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle25;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle26;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator.IndicatorStyle27;

/**
 * LoadingIndicatorView.
 */
public class AVLoadingIndicatorView extends View {

    /**
     * Shared fill paint passed to the indicator on every draw; its colour is fixed at
     * construction.
     */
    Paint paint;
    /**
     * The style object that does the actual drawing and animating; null if the id matched no case.
     */
    IndicatorBase indicator;
    /**
     * Style number read from the first styleable attribute, 0 by default; valid values are 0 to
     * 27.
     */
    int indicatorId;
    /**
     * Colour read from the second styleable attribute, white by default.
     */
    int indicatorColor;
    /**
     * Guards against restarting the animation on every later layout pass.
     */
    private boolean started;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Attributes are read by index in the styleable's order, so the indices below must match
        // that declaration.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        // index 0: indicator style, index 1: indicator color
        indicatorId = a.getInt(0, 0);
        indicatorColor = a.getColor(1, Color.WHITE);
        // The typed array is recycled only after both values have been read.
        a.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Runs last because it needs indicatorId, and setTarget needs the view fully set up.
        createIndicator();
    }

    private void createIndicator() {
        // Maps each id from 0 to 27 to its style class. Any other id leaves indicator null, so the
        // next line throws NullPointerException.
        switch (indicatorId) {
            case 0:
                indicator = new IndicatorStyle0();
                break;
            case 1:
                indicator = new IndicatorStyle1();
                break;
            case 2:
                indicator = new IndicatorStyle2();
                break;
            case 3:
                indicator = new IndicatorStyle3();
                break;
            case 4:
                indicator = new IndicatorStyle4();
                break;
            case 5:
                indicator = new IndicatorStyle5();
                break;
            case 6:
                indicator = new IndicatorStyle6();
                break;
            case 7:
                indicator = new IndicatorStyle7();
                break;
            case 8:
                indicator = new IndicatorStyle8();
                break;
            case 9:
                indicator = new IndicatorStyle9();
                break;
            case 10:
                indicator = new IndicatorStyle10();
                break;
            case 11:
                indicator = new IndicatorStyle11();
                break;
            case 12:
                indicator = new IndicatorStyle12();
                break;
            case 13:
                indicator = new IndicatorStyle13();
                break;
            case 14:
                indicator = new IndicatorStyle14();
                break;
            case 15:
                indicator = new IndicatorStyle15();
                break;
            case 16:
                indicator = new IndicatorStyle16();
                break;
            case 17:
                indicator = new IndicatorStyle17();
                break;
            case 18:
                indicator = new IndicatorStyle18();
                break;
            case 19:
                indicator = new IndicatorStyle19();
                break;
            case 20:
                indicator = new IndicatorStyle20();
                break;
            case 21:
                indicator = new IndicatorStyle21();
                break;
            case 22:
                indicator = new IndicatorStyle22();
                break;
            case 23:
                indicator = new IndicatorStyle23();
                break;
            case 24:
                indicator = new IndicatorStyle24();
                break;
            case 25:
                indicator = new IndicatorStyle25();
                break;
            case 26:
                indicator = new IndicatorStyle26();
                break;
            case 27:
                indicator = new IndicatorStyle27();
                break;
        }
        // Lets the indicator reach this view, for example to size itself or request redraws.
        indicator.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 45dp square; at density 2 this is 90px.
        int minWidth = dpToPx(45);
        int minHeight = dpToPx(45);
        int width = measureSize(minWidth, widthMeasureSpec);
        int height = measureSize(minHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of the desired size and the spec,
     * and UNSPECIFIED returns the desired size. For example, desired 90 with AT_MOST 60 gives 60.
     */
    private int measureSize(int size, int measureSpec) {
        int measureSize = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            measureSize = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            measureSize = Math.min(size, specSize);
        }
        return measureSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The animation starts on the first layout, when the view has bounds, and never again from
        // here.
        if (!started) {
            started = true;
            startIndicator();
        }
    }

    void drawIndicator(Canvas canvas) {
        // All drawing goes through the indicator with the shared paint, so the view itself paints
        // nothing else.
        indicator.draw(canvas, paint);
    }

    void startIndicator() {
        indicator.start();
    }

    private int dpToPx(int dp) {
        // The result is truncated, not rounded; 45dp at density 1.5 gives 67px.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }
}
