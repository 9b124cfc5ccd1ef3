/*
 * Builds a three-level category hierarchy from the flat list the model loads and feeds the top
 * level and the selected top category's children to the view. On success, loadCategories runs
 * buildCategoryTree, copies the tree's keys into topCategories, and selects the first one by
 * default, which fills secondCategories. selectTopCategory later swaps only the second-level list.
 * The tree and the id lookup are static, and the presenter is a lazily created singleton, so every
 * caller shares them. attachView must come before loadCategories because it supplies the view and
 * creates the model.
 */
package com.torridex.ddop_buyer.mvp.presenter.commoditypresenter;

import android.util.SparseArray;

import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodity.CommodityCategoryModel;
import com.torridex.ddop_buyer.mvp.model.commodity.ICommodityCategoryModel;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityCategoryView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommodityCategoryPresenter implements ICommodityCategoryPresenter {

	/**
	 * Maps each top category to its second-level categories, and each of those to its third-level
	 * list; LinkedHashMap keeps the loaded list's order at both levels.
	 */
	static final Map<CategoryBean, Map<CategoryBean, List<CategoryBean>>> categoryTree = new LinkedHashMap<>();
	/**
	 * Holds every loaded bean by id and is filled before the tree is built, so parents are found
	 * whatever their position in the list; getCategory reads it.
	 */
	private static SparseArray<CategoryBean> categoryById = new SparseArray<>();
	/**
	 * Holds the tree's top-level keys in order; selectTopCategory indexes into it by position.
	 */
	List<CategoryBean> topCategories = new ArrayList<>();
	/**
	 * Holds the second-level keys of whichever top category was selected last.
	 */
	List<CategoryBean> secondCategories = new ArrayList<>();
	List<CategoryBean> thirdCategories = new ArrayList<>();
	ICommodityCategoryView view;
	private ICommodityCategoryModel model;

	@Override
	public void attachView(ICommodityCategoryView v) {
		this.view = v;
		// A new model is created on each attach.
		model = new CommodityCategoryModel();
	}

	@Override
	public void detachView(boolean retainInstance) {

	}

	@Override
	public void loadCategories() {
		view.showLoading();
		model.loadCategories(view.getContext(), null, new DefaultPresenterCallBack<List<CategoryBean>>() {
			@Override
			public void onSuccess(List<CategoryBean> o) {
				buildCategoryTree(o);

				topCategories.clear();
				thirdCategories.clear();
				Set<Map.Entry<CategoryBean, Map<CategoryBean, List<CategoryBean>>>> entries = categoryTree.entrySet();
				if (entries != null) {
					for (Map.Entry<CategoryBean, Map<CategoryBean, List<CategoryBean>>> e : entries) {
						CategoryBean topCategory = e.getKey();
						topCategories.add(topCategory);
					}
				}
				// An empty category list leaves topCategories empty, so no default category is
				// selected and the sub list is emptied.
				if (topCategories.isEmpty()) {
					secondCategories.clear();
				} else {
					CategoryBean defaultCategory = topCategories.get(0);
					selectCategory(defaultCategory);
				}
				view.showCategories(topCategories);
				view.showSubCategories(secondCategories);
				view.hideLoading();
			}

			@Override
			public void onError(String error) {
				view.hideLoading();
			}
		});

	}

	/**
	 * Replaces secondCategories with the second-level keys under the given top category; a
	 * category not in the tree leaves the old list unchanged.
	 */
	private void selectCategory(CategoryBean category) {
		Map<CategoryBean, List<CategoryBean>> categoryBeanListMap = categoryTree.get(category);
		if (categoryBeanListMap != null) {
			secondCategories.clear();
			for (Map.Entry<CategoryBean, List<CategoryBean>> e : categoryBeanListMap.entrySet()) {
				CategoryBean key = e.getKey();
				secondCategories.add(key);
			}
		}
	}

	@Override
	public void selectTopCategory(int position) {
		CategoryBean topCategory = topCategories.get(position);
		// Only a top category not marked checked reloads the sub list; an already checked one is
		// ignored.
		if (!topCategory.isChecked()) {
			selectCategory(topCategory);
			view.showSubCategories(secondCategories);
		}
	}

	@Override
	public CategoryBean getCategory(int id) {
		return categoryById.get(id);
	}

	/**
	 * For example, [A(id 1, level 1), B(id 5, level 2, parent 1), C(id 9, level 3, parent 5)]
	 * yields {A: {B: [C]}}, whatever order the three arrive in.
	 */
	private void buildCategoryTree(List<CategoryBean> bs) {
		categoryTree.clear();
		for (CategoryBean b : bs) {
			// This first pass must finish before the second so that each parent and grandparent
			// lookup by id can succeed.
			categoryById.put(b.getId(), b);
		}
		for (CategoryBean b : bs) {
			try {
				int rank = b.getLevel();
				// Levels other than 1, 2 and 3 are ignored.
				if (rank == 1) {
					getOrCreateChildren(b);
				} else if (rank == 2) {
					// A level-2 item gets an entry, possibly empty, under its parent, so it
					// appears even with no third-level children.
					Map<CategoryBean, List<CategoryBean>> thirdCategoryMap = getOrCreateChildren(categoryById.get(b.getParentId()));
					getOrCreateList(thirdCategoryMap, b);
				} else if (rank == 3) {
					int secondId = b.getParentId();
					CategoryBean secondCategory = categoryById.get(secondId);
					// A level-3 item is filed through its grandparent; if its parent id is
					// unknown, secondCategory is null, this call throws, and the catch skips only
					// this item.
					int topId = secondCategory.getParentId();
					CategoryBean topCategory = categoryById.get(topId);
					Map<CategoryBean, List<CategoryBean>> thirdMap = getOrCreateChildren(topCategory);
					List<CategoryBean> fourthList = getOrCreateList(thirdMap, secondCategory);
					// The contains check keeps a repeated level-3 item from being listed twice.
					if (!fourthList.contains(b)) {
						fourthList.add(b);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static Map<CategoryBean, List<CategoryBean>> getOrCreateChildren(CategoryBean parent) {
		Map<CategoryBean, List<CategoryBean>> children = categoryTree.get(parent);
		if (children == null) {
			children = new LinkedHashMap<>();
			categoryTree.put(parent, children);
		}
		return children;
	}

	private static List<CategoryBean> getOrCreateList(Map<CategoryBean, List<CategoryBean>> m, CategoryBean key) {
		List<CategoryBean> children = m.get(key);
		if (children == null) {
			children = new ArrayList<>();
			m.put(key, children);
		}
		return children;
	}

	private CommodityCategoryPresenter() {
	}

	/**
	 * The holder class is initialised on the first getInstance call, and class initialisation
	 * creates exactly one instance even across threads.
	 */
	public static final CommodityCategoryPresenter getInstance() {
		return CommodityCategoryPresenter.LazyHolder.instance;
	}

	private static class LazyHolder {
		private static final CommodityCategoryPresenter instance = new CommodityCategoryPresenter();
	}
}
