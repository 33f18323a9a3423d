/*
 * Adds nothing to IndicatorBase, so it draws its centred filled circle.
 */
package com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator;

public class IndicatorStyle20 extends IndicatorBase {
}
