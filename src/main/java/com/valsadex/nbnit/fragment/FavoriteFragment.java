/*
 * Shows the saved favourite functions as a grid of titles whose last cell is the edit entry.
 * initData loads the list from the cache file favorite_jw, or starts with only the edit entry. A
 * tap on the last cell opens the all-functions page with the current list. The edited list returns
 * through onActivityResult, which saves it and redraws. The titles list backs the grid adapter, so
 * it is refilled in place rather than replaced.
 */
package com.valsadex.nbnit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.Level;
import com.valsadex.nbnit.ui.detail.DetailPage;
import com.valsadex.nbnit.util.Navigator;

import java.util.ArrayList;

/**
 * The favourites tab: the functions picked in AllFunctionsFragment (allType 1), then an edit entry
 * that always stays last. A tap opens the function the way the all-functions list does.
 */
public class FavoriteFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ArrayList<Level> favorites;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initData() {
        // The cast is unchecked; loadObject gives null for a missing or unreadable file, which
        // falls back to the edit entry alone.
        favorites = (ArrayList<Level>) ObjectFileStore.loadObject(getCachePath(), "favorite_jw");
        if (favorites == null) {
            favorites = new ArrayList<>();
            favorites.add(new Level("编辑"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        onViewCreated(view);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        GridView gridView = (GridView) view.findViewById(R.id.gv_favorite);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_favorite, titles);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        showFavorites();
    }

    private void showFavorites() {
        titles.clear();
        for (Level level : favorites) {
            titles.add(level.getTitle());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Level level = favorites.get(position);
        // The last position is the edit entry whatever its title, so it is checked before login.
        // For example, with two functions and the edit entry, position 2 opens the editor.
        if (position == favorites.size() - 1) {
            Bundle args = new Bundle();
            args.putSerializable("mLove", favorites);
            Navigator.openDetailByTypeForResult(getActivity(), DetailPage.JW_ALL.getType(), 1, args);
        } else if (!GlobalState.loggedIn) {
            Navigator.openLogin(getActivity());
        } else if ("课表".equals(level.getTitle())) {
            Navigator.openJwCourse(getActivity());
        } else if (level.getPageType() != 0) {
            Navigator.openDetailByType(getActivity(), level.getPageType(), level.getInnerType());
        }
    }

    /**
     * The edited list comes back from AllFunctionsFragment as result 100 of request 200.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 100) {
            favorites = (ArrayList<Level>) data.getSerializableExtra("data");
            // Saved before redrawing, so the next initData loads the edited list.
            ObjectFileStore.saveObject(favorites, getCachePath(), "favorite_jw");
            showFavorites();
        }
    }
}
