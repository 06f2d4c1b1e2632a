package com.landelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.landelio.listeners.BaseListener;
import com.landelio.presenter.MCQFragmentPresenter;

public abstract class MCQBaseFragment extends Fragment implements BaseListener.View {

	// this is abstract class (base fragment) for load or handle the ui in multiple fragment in our application.

	protected MCQFragmentPresenter presenter;

	/**
	 * The presenter is built once here, so it already exists when onCreateView and onViewCreated
	 * use it.
	 */
	public MCQBaseFragment() {
		presenter = new MCQFragmentPresenter(getActivity(), this);
	}

	/* Perform refresh and stop refresh screen action */
	public abstract void onRefreshFragment();
	
	/**
	 * Arguments go to the presenter before the view is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* Handle arguments */
		this.presenter.setArguments(getArguments());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// this method called automatically, after the view was created in the container.
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// validateUI runs only after the super call has finished.
		super.onViewCreated(view, savedInstanceState);
		/* Validate all needs value */
		this.presenter.validateUI();
	}
}
