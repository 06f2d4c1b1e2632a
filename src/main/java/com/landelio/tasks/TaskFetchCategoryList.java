/*
 * Loads the sub-categories of one category on a background task, inside the database helper's call
 * wrapper, and hands them to a callback with two lookup maps keyed by category id: one of names
 * and one of image URLs. The list and the maps are fields that the background step writes and the
 * completion callback reads. The maps are built only when the fetched list is non-empty. Otherwise
 * the callback gets whatever the maps already held, which is null on a first run.
 */
package com.landelio.tasks;

import android.text.TextUtils;

import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQCustomData;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class TaskFetchCategoryList {

	private final MCQDbHelper dbHelper;
	private final MCQCategoryProperty categoryProperty;
	private final int image;
	private final String imageUrl;
	private final MCQDbUtil.CategoryCallback categoryCallback;
	private ArrayList<MCQCategoryBean> categoryBeen;
	private HashMap<Integer, String> hashMapCategoryNames, hashMapCategoryImages;

	public TaskFetchCategoryList(MCQDbHelper dbHelper, MCQCategoryProperty categoryProperty, int image, String imageUrl, MCQDbUtil.CategoryCallback categoryCallback) {
		this.dbHelper = dbHelper;
		this.categoryProperty = categoryProperty;
		this.image = image;
		this.imageUrl = imageUrl;
		this.categoryCallback = categoryCallback;
	}

	/**
	 * Appends the sub-categories that MCQCustomData holds for the current category id. This
	 * happens only when the SDK is set to mix content into a single category and that entry is a
	 * non-empty list.
	 */
	private void updateCategoryListForCustomData() {
		if (categoryBeen != null && MCQSdk.getInstance() != null
				&& MCQSdk.getInstance().isMixContentInSingleCategory()
				&& MCQCustomData.getInstance().getCatSubCatListHashMap() != null
				&& MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()) != null
				&& MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()).size() > 0
		) {
			categoryBeen.addAll(MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()));
		}
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				if (dbHelper != null && categoryProperty != null) {
					dbHelper.callDBFunction(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							// Takes the image-resource array stored for this category id, or null
							// when the property has no map or no entry for that id.
							int[] imageRes = categoryProperty.getImageRes() != null && categoryProperty.getImageRes().get(categoryProperty.getCatId()) != null ? categoryProperty.getImageRes().get(categoryProperty.getCatId()) : null;
							// The selection is the column name joined to the id, so catId 5 gives
							// cat_id=5.
							categoryBeen = dbHelper.mockFetchCategoryData(MCQConstant.CAT_ID + "=" + categoryProperty.getCatId(), imageRes, image);

							if (categoryBeen != null && categoryBeen.size() > 0) {
								// Runs before the maps are built, so appended custom entries also
								// get the fallback URL and their own map entries.
								updateCategoryListForCustomData();

								hashMapCategoryNames = new HashMap<>(categoryBeen.size());
								hashMapCategoryImages = new HashMap<>(categoryBeen.size());
								for (MCQCategoryBean bean : categoryBeen) {
									// The fallback URL fills only beans that have neither their
									// own URL nor a drawable image id.
									if (imageUrl != null && TextUtils.isEmpty(bean.getImageUrl()) && bean.getCategoryImage() == 0)
										bean.setImageUrl(imageUrl);

									// Keyed by category id, so a later bean with a repeated id
									// overwrites the earlier name and URL.
									hashMapCategoryNames.put(bean.getCategoryId(), bean.getCategoryName());
									hashMapCategoryImages.put(bean.getCategoryId(), bean.getImageUrl());
								}
							}
							return null;
						}
					});
				}
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				if (categoryCallback != null)
					categoryCallback.onCategoryLoaded(categoryBeen, hashMapCategoryNames, hashMapCategoryImages);
			}
		});
	}
}
