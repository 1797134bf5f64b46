/*
 * Turns a layout resource id into its binding by name: the resource entry name is split on
 * underscores, each part gets a capital first letter, and the parts are joined under
 * cc.readlater.databinding with a BindingImpl suffix. That class is then built by reflection, so
 * fragment_login becomes cc.readlater.databinding.FragmentLoginBindingImpl.
 */
package cc.readlater;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes the binding of a layout: layout snake_name maps to
 * cc.readlater.databinding.SnakeNameBindingImpl, built through its (DataBindingComponent, View)
 * constructor. A layout without such a class has no binding (null).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = view.getResources().getResourceEntryName(layoutId);
        StringBuilder className = new StringBuilder("cc.readlater.databinding.");
        // Empty parts from doubled, leading or trailing underscores are skipped, so a__b and a_b
        // both give ABBindingImpl. Only the first letter of each part changes case.
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("BindingImpl");
        Class<?> bindingClass;
        try {
            bindingClass = Class.forName(className.toString());
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return (ViewDataBinding) bindingClass.getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the binding's constructor is rethrown as itself when
            // unchecked and wrapped otherwise, so callers see the real cause rather than the
            // reflection wrapper.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
