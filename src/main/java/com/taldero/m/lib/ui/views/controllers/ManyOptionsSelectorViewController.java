/*
 * Keeps a set of option views in step with a list of selected items, allowing any number of
 * options to be on at once. Each click toggles one view's selected state and reports the whole
 * selection to the listener. setSelection and setEnabledOptions rebuild the state from outside
 * without notifying the listener.
 */
package com.taldero.m.lib.ui.views.controllers;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ManyOptionsSelectorViewController<T> {

  public interface ManyOptionsSelectorListener<T> {
    void onSelectionChanged(ArrayList<T> selectedItems);
  }

  private final ManyOptionsSelectorListener<T> _listener;

  /**
   * _optionViews and _items are parallel lists: index i in one belongs to index i in the other.
   */
  private final List<View> _optionViews = new ArrayList<View>();
  private final List<T> _items = new ArrayList<T>();
  private final ArrayList<T> _selectedItems = new ArrayList<T>();
  private int _optionCount;

  public ManyOptionsSelectorViewController(ManyOptionsSelectorListener<T> listener) {
    _listener = listener;
    _optionCount = 0;
  }

  private void onOptionSelected(final View optionView, final T item) {
    toggleOptionState(optionView, item);
    // The listener receives the live internal list, not a copy.
    if (_listener != null) _listener.onSelectionChanged(_selectedItems);
  }

  private void resetOptions() {
    int size = _optionCount;
    for(int i=0; i<size; i++) {
      _optionViews.get(i).setSelected(false);
    }
    _selectedItems.clear();
  }

  public void addOption(final View optionView, final T item) {
    optionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onOptionSelected(optionView, item);
      }
    });

    this._optionViews.add(optionView);
    this._items.add(item);
    this._optionCount++;
  }

  protected void toggleOptionState(View optionView, T item) {
    optionView.setSelected((!optionView.isSelected()));
    if (optionView.isSelected()) {
      _selectedItems.add(item);
    } else {
      // Removes the first item that is equal to the given one, compared with equals.
      _selectedItems.remove(item);
    }
  }

  public void setSelection(List<T> selected) {
    // Starts from an empty selection, so options whose items are not in the given list end up
    // unselected. The listener is not called.
    resetOptions();
    if (selected != null) {
      int size = selected.size();
      for (int i=0; i<size; i++) {
        T item = selected.get(i);
        int index = _items.indexOf(item);
        View option = _optionViews.get(index);
        option.setSelected(true);
        _selectedItems.add(item);
      }
    }
  }

  public void setEnabledOptions(List<T> items) {
    // Also clears the selection. Options whose item is not in the given list are disabled, and the
    // rest are enabled. A null list only clears the selection.
    resetOptions();
    if (items != null) {
      for (int i=0; i<_optionCount; i++) {
        T item = _items.get(i);
        View option = _optionViews.get(i);
        option.setEnabled(items.contains(item));
      }
    }
  }
}
