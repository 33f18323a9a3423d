package com.valsadex.nbnit.adapter;

/**
 * Adapter for the library reader page: label and value rows in the library book layout.
 */
public class LibDetailAdapter extends DetailAdapter {

	public LibDetailAdapter() {
		// Type 1 picks the library book row layout of DetailAdapter.
		setType(1);
	}
}
