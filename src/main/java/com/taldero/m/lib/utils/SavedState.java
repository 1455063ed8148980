/*
 * Carries a view's own saved state together with a sparse array of child states through a Parcel.
 * writeToParcel writes the parent state and then the array, and CREATOR rebuilds an instance
 * through the private parcel constructor, which reads them back in that same order.
 */
package com.taldero.m.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

public class SavedState extends View.BaseSavedState
{
	private SparseArray _childrenStates;

	public SavedState(Parcelable superState)
	{
		super(superState);
	}

	private SavedState(Parcel in, ClassLoader loader)
	{
		super(in);

		// This read must follow super(in) to match the write order in writeToParcel. The loader is
		// needed to rebuild Parcelable entries stored in the array.
		_childrenStates = in.readSparseArray(loader);
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeSparseArray(_childrenStates);
	}

	public SparseArray getChildrenStates()
	{
		return _childrenStates;
	}

	public void setChildrenStates(SparseArray childrenStates)
	{
		_childrenStates = childrenStates;
	}

	public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>()
	{
		@Override
		public SavedState createFromParcel(Parcel source, ClassLoader loader)
		{
			return new SavedState(source, loader);
		}

		@Override
		public SavedState createFromParcel(Parcel in)
		{
			// With no loader given, the array is read with a null class loader.
			return createFromParcel(in, null);
		}

		@Override
		public SavedState[] newArray(int size)
		{
			return new SavedState[size];
		}
	};
}
