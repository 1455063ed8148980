/*
 * Single-choice version of the option selector. Option views and items are kept in parallel lists,
 * and _selected holds the index of the chosen option, or -1 for none. A click always reports
 * onOptionSelected, but reports onSelectedOptionChanged only when the clicked item is not the
 * current one.
 */
package com.taldero.m.lib.ui.views.controllers;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OneOptionSelectorViewController<T> {

  public interface OneOptionSelectorListener<T> {
    void onOptionSelected(View optionView, T option);
    void onSelectedOptionChanged(View optionView, T option);
  }

  private final OneOptionSelectorListener<T> _listener;

  private final List<View> _optionViews = new ArrayList<View>();
  private final List<T> _items = new ArrayList<T>();
  private int _optionCount;
  private int _selected;

  public OneOptionSelectorViewController(OneOptionSelectorListener<T> listener) {
    _listener = listener;
    _optionCount = 0;
    _selected = -1;
  }

  private void resetOptions() {
    int size = _optionCount;
    for (int i = 0; i<size; i++) _optionViews.get(i).setSelected(false);
  }

  public void addOption(final View optionView, final T item) {
    optionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_listener != null) _listener.onOptionSelected(optionView, item);
        if (_selected != _items.indexOf(item)) {
          if (_listener != null) {
            // The view is marked selected here unless the listener's class name contains
            // "HomeActivity". In that case the listener is told about the change, but the
            // selection is not changed by this click.
            if (_listener.getClass().getName().indexOf("HomeActivity") < 0) setOptionSelected(item);
            _listener.onSelectedOptionChanged(optionView, item);
          }
        }
      }
    });

    this._optionViews.add(optionView);
    this._items.add(item);
    this._optionCount++;
  }

  public int setOptionSelected(int option) {
    // The current index and indexes at or above the option count are ignored. For example, with
    // two options and option 0 selected, setOptionSelected(5) returns 0 and changes nothing.
    if (option != _selected && option < _optionCount) {
      _selected = option;
      resetOptions();
      _optionViews.get(option).setSelected(true);
    }
    return _selected;
  }

  public int setOptionSelected(T item) {
    // Finds the item's index using equals; an unknown item gives -1.
    return setOptionSelected(_items.indexOf(item));
  }

  public void setOptionEnabled(int option, boolean enabled) {
    _optionViews.get(option).setEnabled(enabled);
  }

  /**
   * Clears every view and forgets the choice, so the next click on any option counts as a change.
   */
  public void reset() {
    resetOptions();
    _selected = -1;
  }
}
