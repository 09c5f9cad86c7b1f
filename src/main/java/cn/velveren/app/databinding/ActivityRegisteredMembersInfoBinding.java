/*
 * Holds final references to the views of the member registration layout, together with the bound
 * MembersViewModel. The views include the phone, SMS code, surname and name input rows with their
 * delete icons, two guidelines, the loading view, the title bar and the next text view. A subclass
 * such as MembersBindingImpl looks the views up and passes them to the protected constructor. It
 * also implements setViewModel to store the model and schedule a rebind. The view fields are set
 * once and never change; only mViewModel is replaced.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class ActivityRegisteredMembersInfoBinding extends ViewDataBinding {
    public final ImageView deleteCode;
    public final ImageView deleteName;
    public final ImageView deletePhone;
    public final ImageView deleteSurname;
    public final EditText etName;
    public final EditText etPhoneCode;
    public final EditText etSmsCode;
    public final EditText etSurname;
    public final Guideline line1;
    public final Guideline line2;
    public final LoadingView loadingView;
    public final TextView name;
    public final TextView phoneCode;
    public final TextView phoneType;
    public final View phoneVerticalLine;
    public final ConstraintLayout reName;
    public final ConstraintLayout rePhone;
    public final ConstraintLayout reSms;
    public final ConstraintLayout reSurname;
    public final TextView reTitle;
    public final TextView registeredNext;
    public final TextView smsCode;
    public final TextView surname;
    public final TitleBar titleBar;
    public final TextView tvSms;
    /**
     * Written by the subclass's setViewModel and returned as is by getViewModel, so it reads null
     * until a model has been set.
     */
    protected MembersViewModel mViewModel;

    /**
     * Each argument is copied into the field of the same name. The subclass passes its casted
     * slots positionally, so this parameter order is a contract with it. The four ImageView
     * parameters sit side by side: swapping two of them here or in the caller would still compile
     * and run, but would wire the wrong delete icon to each field.
     */
    protected ActivityRegisteredMembersInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView deleteCode, ImageView deleteName, ImageView deletePhone, ImageView deleteSurname,
            EditText etName, EditText etPhoneCode, EditText etSmsCode, EditText etSurname, Guideline line1,
            Guideline line2, LoadingView loadingView, TextView name, TextView phoneCode, TextView phoneType,
            View phoneVerticalLine, ConstraintLayout reName, ConstraintLayout rePhone, ConstraintLayout reSms,
            ConstraintLayout reSurname, TextView reTitle, TextView registeredNext, TextView smsCode,
            TextView surname, TitleBar titleBar, TextView tvSms) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteCode = deleteCode;
        this.deleteName = deleteName;
        this.deletePhone = deletePhone;
        this.deleteSurname = deleteSurname;
        this.etName = etName;
        this.etPhoneCode = etPhoneCode;
        this.etSmsCode = etSmsCode;
        this.etSurname = etSurname;
        this.line1 = line1;
        this.line2 = line2;
        this.loadingView = loadingView;
        this.name = name;
        this.phoneCode = phoneCode;
        this.phoneType = phoneType;
        this.phoneVerticalLine = phoneVerticalLine;
        this.reName = reName;
        this.rePhone = rePhone;
        this.reSms = reSms;
        this.reSurname = reSurname;
        this.reTitle = reTitle;
        this.registeredNext = registeredNext;
        this.smsCode = smsCode;
        this.surname = surname;
        this.titleBar = titleBar;
        this.tvSms = tvSms;
    }

    /**
     * The getter below reads mViewModel directly, so any implementation must assign that field, as
     * MembersBindingImpl does, for getViewModel to return the model.
     */
    public abstract void setViewModel(MembersViewModel viewModel);

    public MembersViewModel getViewModel() {
        return mViewModel;
    }
}
