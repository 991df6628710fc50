/*
 * Abstract contract for fragments that show a circle's post list. Subclasses receive a load flag,
 * theme info with a type, the initial post list, and refreshed lists.
 */
package com.eltalin.xys.base;

import com.eltalin.xys.net.entry.CirclePostListResult;

import java.util.List;

public abstract  class BasePostListFragment extends BaseFragment {

	public abstract void setTag(boolean isLoadTag);

	public abstract void initThemeData(CirclePostListResult.ThemeInfo themeInfo,int type);

	public abstract void initListData(List<CirclePostListResult.PostList> postlist);

	public abstract void refreshData(List<CirclePostListResult.PostList> postlist);

}
