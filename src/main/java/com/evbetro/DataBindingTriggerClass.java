/*
 * Carries annotations only: the class body is empty, and @BindingMethods tells data binding which
 * method to call for four custom app: attributes used in layouts. @Keep stops code shrinking from
 * removing it.
 */
package com.evbetro;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

@Keep
@BindingMethods({
        // For example, app:clickHandle on any View calls setOnClickListener with the bound value.
        @BindingMethod(
                type = TextView.class,
                attribute = "app:handleTextChangelistner",
                method = "addTextChangedListener"),
        @BindingMethod(
                type = View.class,
                attribute = "app:clickHandle",
                method = "setOnClickListener"),
        @BindingMethod(
                type = RadioGroup.class,
                attribute = "app:radioCheckChangeHandler",
                method = "setOnCheckedChangeListener"
        ),
        @BindingMethod(type = RadioGroup.class,
                attribute = "app:clearCheckAlter",
                method = "check"
        )
})
public class DataBindingTriggerClass {
}
