package com.contrarywind.interfaces;

/**
 * Stand-in for Android-PickerView (com.contrarywind), which no registry here serves; written from
 * this app's callers. An option that gives the picker its own text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
