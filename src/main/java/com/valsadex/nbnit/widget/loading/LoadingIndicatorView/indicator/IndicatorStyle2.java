/*
 * Adds nothing to IndicatorBase, so it draws its centred filled circle.
 */
package com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator;

public class IndicatorStyle2 extends IndicatorBase {
}
