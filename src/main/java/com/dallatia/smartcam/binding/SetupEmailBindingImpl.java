/*
 * Connects the email setup views to a SetupEmailViewModel in both directions. executeBindings
 * reads seven observable fields of the model and registers a listener on each, so a change sets
 * that field's bit in dirtyFlags and causes another pass. It writes the values into the edit
 * texts, the enable switch, two group visibilities and the toolbar's right button. Going the other
 * way, text watchers and an inverse listener copy user edits back into the same fields, and
 * EnableCheckListener passes switch changes to the model's onEmailSwitchChanged. Until
 * setViewModel supplies a model, the inverse listeners do nothing.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.SetupEmailViewModel;

public final class SetupEmailBindingImpl extends SetupEmailBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  /**
   * Reused across model changes: executeBindings creates it once and points its viewModel at the
   * current model whenever the model bit or the full-rebind bit is processed.
   */
  private EnableCheckListener listener;
  /**
   * Bits 0x1 to 0x40 match local ids 0 to 6: loading, emailEnabled, recvEmailThree, senderEmail,
   * senderPassword, recvEmailTwo and recvEmailOne. Bit 0x80 is the model variable and 0x100 is the
   * full rebind. Each field mask includes 0x180.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final SwitchCompat enableSwitch;
  /**
   * Reads the switch's checked state and stores it in emailEnabled, which sets bit 0x2 and runs
   * the visibility updates again. It looks up the model when it fires, so it never has to be
   * reattached after setViewModel.
   */
  private android.databinding.InverseBindingListener enableWatcher = new android.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      boolean checked = SetupEmailBindingImpl.this.enableSwitch.isChecked();
      SetupEmailViewModel viewModel = SetupEmailBindingImpl.this.viewModel;
      if (viewModel != null)
      {
        android.databinding.ObservableBoolean emailEnabled = viewModel.emailEnabled;
        if (emailEnabled != null)
          emailEnabled.set(checked);
      }
    }
  };
  /**
   * Each text watcher copies its edit text into one model field: passwordEdit to senderPassword,
   * portEdit to recvEmailThree, recipientEdit to senderEmail, serverEdit to recvEmailTwo and
   * usernameEdit to recvEmailOne. executeBindings uses the same pairs in the other direction.
   */
  private android.databinding.InverseBindingListener passwordWatcher = new android.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(SetupEmailBindingImpl.this.passwordEdit);
      SetupEmailViewModel viewModel = SetupEmailBindingImpl.this.viewModel;
      if (viewModel != null)
      {
        android.databinding.ObservableField<String> senderPassword = viewModel.senderPassword;
        if (senderPassword != null)
          senderPassword.set(text);
      }
    }
  };
  private android.databinding.InverseBindingListener portWatcher = new android.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(SetupEmailBindingImpl.this.portEdit);
      SetupEmailViewModel viewModel = SetupEmailBindingImpl.this.viewModel;
      if (viewModel != null)
      {
        android.databinding.ObservableField<String> recvEmailThree = viewModel.recvEmailThree;
        if (recvEmailThree != null)
          recvEmailThree.set(text);
      }
    }
  };
  private android.databinding.InverseBindingListener recipientWatcher = new android.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(SetupEmailBindingImpl.this.recipientEdit);
      SetupEmailViewModel viewModel = SetupEmailBindingImpl.this.viewModel;
      if (viewModel != null)
      {
        android.databinding.ObservableField<String> senderEmail = viewModel.senderEmail;
        if (senderEmail != null)
          senderEmail.set(text);
      }
    }
  };
  @NonNull
  private final LinearLayout serverLayout;
  private android.databinding.InverseBindingListener serverWatcher = new android.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(SetupEmailBindingImpl.this.serverEdit);
      SetupEmailViewModel viewModel = SetupEmailBindingImpl.this.viewModel;
      if (viewModel != null)
      {
        android.databinding.ObservableField<String> recvEmailTwo = viewModel.recvEmailTwo;
        if (recvEmailTwo != null)
          recvEmailTwo.set(text);
      }
    }
  };
  private android.databinding.InverseBindingListener usernameWatcher = new android.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(SetupEmailBindingImpl.this.usernameEdit);
      SetupEmailViewModel viewModel = SetupEmailBindingImpl.this.viewModel;
      if (viewModel != null)
      {
        android.databinding.ObservableField<String> recvEmailOne = viewModel.recvEmailOne;
        if (recvEmailOne != null)
          recvEmailOne.set(text);
      }
    }
  };

  /**
   * Only the enable row and the password toggle are found by id, filling slots 10 and 11. The
   * constructor does not clear their tags.
   */
  static
  {
    viewsWithIds.put(R.id.rl_enable, 10);
    viewsWithIds.put(R.id.tbtn_sender_psw, 11);
  }

  public SetupEmailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
  {
    // Twelve slots, 0 to 11, are filled from root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
  }

  private SetupEmailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The superclass takes slot 7 for username, 8 for server, 9 for port, 4 for recipient, 5 for
    // password, 3 for the enable group, 10 for the enable row, 11 for the password toggle and 1
    // for the toolbar. Slots 0, 2 and 6 are kept in this class.
    super(bindingComponent, root, (EditText)bindings[7], (EditText)bindings[8], (EditText)bindings[9], (EditText)bindings[4], (PasswordEditText)bindings[5], (LinearLayout)bindings[3], (RelativeLayout)bindings[10], (ToggleButton)bindings[11], (RSToolBar)bindings[1]);
    this.usernameEdit.setTag(null);
    this.serverEdit.setTag(null);
    this.portEdit.setTag(null);
    this.recipientEdit.setTag(null);
    this.passwordEdit.setTag(null);
    this.enableGroup.setTag(null);
    this.rootLayout = ((ConstraintLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.enableSwitch = ((SwitchCompat)bindings[2]);
    this.enableSwitch.setTag(null);
    this.serverLayout = ((LinearLayout)bindings[6]);
    this.serverLayout.setTag(null);
    this.toolBar.setTag(null);
    setRootTag(root);
    // Queues the first full pass, which also attaches the text watchers.
    invalidateAll();
  }

  /**
   * localFieldId is the id that was passed to updateRegistration; returning true requests a
   * rebind, and ids above 6 are never registered.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    case 0:
      return onFlag0Changed(fieldId);
    case 1:
      return onFlag1Changed(fieldId);
    case 2:
      return onFlag2Changed(fieldId);
    case 3:
      return onFlag3Changed(fieldId);
    case 4:
      return onFlag4Changed(fieldId);
    case 5:
      return onFlag5Changed(fieldId);
    case 6:
      return onFlag6Changed(fieldId);
    default:
      return false;
    }
  }

  /**
   * Sets bit 0x1 only for fieldId 0; the next six handlers set 0x2 to 0x40 the same way. The lock
   * keeps the bit from being lost while executeBindings is swapping dirtyFlags out.
   */
  private boolean onFlag0Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag1Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag2Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag3Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag4Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 0x10L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag5Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 0x20L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag6Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 0x40L;
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      // Takes a snapshot and clears it under the lock, so a change made during this pass queues
      // another pass instead of being lost.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    SetupEmailViewModel viewModel = this.viewModel;
    boolean emailEnabled;
    String recvEmailThree;
    EnableCheckListener checkListener;
    String senderEmail;
    String senderPassword;
    String recvEmailTwo;
    String recvEmailOne;
    boolean saveEnabled;
    int enabledVisibility;
    // Example: the user unchecks the switch. enableWatcher sets emailEnabled to false,
    // onFlag1Changed sets 0x2, and this pass sees only 0x2. The 0x182 block computes visibility 8,
    // so enableGroup and serverLayout go GONE, and setChecked(false) matches the switch as it
    // already is. Every other block is skipped.
    if ((0x1ffL & flags) != 0L)
    {
      if ((flags & 0x181L) != 0L)
      {
        android.databinding.ObservableBoolean saveEnabledField;
        if (viewModel != null)
          saveEnabledField = viewModel.loading;
        else
          saveEnabledField = null;
        // saveEnabled takes the value of viewModel.loading and is passed as it is to the toolbar's
        // right button at the end.
        updateRegistration(0, saveEnabledField);
        if (saveEnabledField != null)
          saveEnabled = saveEnabledField.get();
        else
          saveEnabled = false;
      }
      else
      {
        saveEnabled = false;
      }
      long emailEnabledFlags = flags & 0x182L;
      if (emailEnabledFlags != 0L)
      {
        android.databinding.ObservableBoolean emailEnabledField;
        if (viewModel != null)
          emailEnabledField = viewModel.emailEnabled;
        else
          emailEnabledField = null;
        updateRegistration(1, emailEnabledField);
        if (emailEnabledField != null)
          emailEnabled = emailEnabledField.get();
        else
          emailEnabled = false;
        if (emailEnabledFlags != 0L)
        {
          if (emailEnabled)
            flags |= 0x400L;
          else
            flags |= 0x200L;
        }
        // Enabled shows both groups (0, VISIBLE); disabled hides them (8, GONE), so they take up
        // no space.
        if (emailEnabled)
          enabledVisibility = 0;
        else
          enabledVisibility = 8;
      }
      else
      {
        emailEnabled = false;
        enabledVisibility = 0;
      }
      if ((flags & 0x184L) != 0L)
      {
        android.databinding.ObservableField recvEmailThreeField;
        if (viewModel != null)
          recvEmailThreeField = viewModel.recvEmailThree;
        else
          recvEmailThreeField = null;
        updateRegistration(2, recvEmailThreeField);
        if (recvEmailThreeField != null)
          recvEmailThree = (String)recvEmailThreeField.get();
        else
          recvEmailThree = null;
      }
      else
      {
        recvEmailThree = null;
      }
      // Runs only when the model bit or the full-rebind bit is set and a model exists. Otherwise
      // checkListener stays null and the switch gets only the inverse listener.
      if ((flags & 0x180L) != 0L && viewModel != null)
      {
        checkListener = this.listener;
        if (checkListener == null)
        {
          checkListener = new EnableCheckListener();
          this.listener = checkListener;
        }
        checkListener.viewModel = viewModel;
        if (viewModel == null)
          checkListener = null;
      }
      else
      {
        checkListener = null;
      }
      if ((flags & 0x188L) != 0L)
      {
        android.databinding.ObservableField senderEmailField;
        if (viewModel != null)
          senderEmailField = viewModel.senderEmail;
        else
          senderEmailField = null;
        updateRegistration(3, senderEmailField);
        if (senderEmailField != null)
          senderEmail = (String)senderEmailField.get();
        else
          senderEmail = null;
      }
      else
      {
        senderEmail = null;
      }
      if ((flags & 0x190L) != 0L)
      {
        android.databinding.ObservableField senderPasswordField;
        if (viewModel != null)
          senderPasswordField = viewModel.senderPassword;
        else
          senderPasswordField = null;
        updateRegistration(4, senderPasswordField);
        if (senderPasswordField != null)
          senderPassword = (String)senderPasswordField.get();
        else
          senderPassword = null;
      }
      else
      {
        senderPassword = null;
      }
      if ((flags & 0x1a0L) != 0L)
      {
        android.databinding.ObservableField recvEmailTwoField;
        if (viewModel != null)
          recvEmailTwoField = viewModel.recvEmailTwo;
        else
          recvEmailTwoField = null;
        updateRegistration(5, recvEmailTwoField);
        if (recvEmailTwoField != null)
          recvEmailTwo = (String)recvEmailTwoField.get();
        else
          recvEmailTwo = null;
      }
      else
      {
        recvEmailTwo = null;
      }
      if ((flags & 0x1c0L) != 0L)
      {
        android.databinding.ObservableField recvEmailOneField;
        if (viewModel != null)
          recvEmailOneField = viewModel.recvEmailOne;
        else
          recvEmailOneField = null;
        updateRegistration(6, recvEmailOneField);
        if (recvEmailOneField != null)
          recvEmailOne = (String)recvEmailOneField.get();
        else
          recvEmailOne = null;
      }
      else
      {
        recvEmailOne = null;
      }
    }
    else
    {
      // These defaults are never applied, because every view update below tests a mask inside
      // 0x1ff.
      recvEmailOne = null;
      enabledVisibility = 0;
      recvEmailThree = null;
      checkListener = null;
      senderPassword = null;
      recvEmailTwo = null;
      senderEmail = null;
      saveEnabled = false;
      emailEnabled = false;
    }
    // Each write tests the same mask as its read. TextViewBindingAdapter.setText leaves the view
    // untouched when the text has not changed, so a value a watcher just copied into the model
    // does not come back and replace the view's text.
    if ((flags & 0x1c0L) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameEdit, recvEmailOne);
    // The watchers are attached only on the 0x100 full rebind, so they stay in place when the
    // model changes and look it up each time they fire.
    if ((0x100L & flags) != 0L)
    {
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameEdit, null, null, null, this.usernameWatcher);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.serverEdit, null, null, null, this.serverWatcher);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.portEdit, null, null, null, this.portWatcher);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.recipientEdit, null, null, null, this.recipientWatcher);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, this.passwordWatcher);
    }
    if ((0x1a0L & flags) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.serverEdit, recvEmailTwo);
    if ((0x184L & flags) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.portEdit, recvEmailThree);
    if ((0x188L & flags) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.recipientEdit, senderEmail);
    if ((0x190L & flags) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEdit, senderPassword);
    // Both groups share one visibility value, so they show and hide together with the switch
    // state.
    if ((flags & 0x182L) != 0L)
    {
      this.enableGroup.setVisibility(enabledVisibility);
      android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enableSwitch, emailEnabled);
      this.serverLayout.setVisibility(enabledVisibility);
    }
    // setListeners installs a single checked-change listener that calls checkListener, when it is
    // not null, and then enableWatcher.
    if ((0x180L & flags) != 0L)
      android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.enableSwitch, checkListener, this.enableWatcher);
    // The right button is enabled while loading is true and disabled while it is false.
    if ((flags & 0x181L) != 0L)
      this.toolBar.setRightButtonEnable(saveEnabled);
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // True while any bit, including 0x100 from invalidateAll, is still waiting for
      // executeBindings.
      if (this.dirtyFlags != 0L)
      {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // only the full-rebind bit; the field bits are set by the change callbacks
      this.dirtyFlags = 256L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)
  {
    boolean handled;
    // Only variable id 11 is handled; any other id returns false.
    if (11 == variableId)
    {
      setViewModel((SetupEmailViewModel)variable);
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  @Override
  public final void setViewModel(@Nullable SetupEmailViewModel viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      // Sets the model bit, which is part of every mask. The next pass reads all seven fields
      // again, moves each registration to the new model and points EnableCheckListener at it.
      this.dirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  /**
   * Passes switch changes to the model. executeBindings sets its viewModel before handing it to
   * the switch, and gives the switch null instead while no model exists.
   */
  public static final class EnableCheckListener
    implements CompoundButton.OnCheckedChangeListener
  {
    SetupEmailViewModel viewModel;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
      this.viewModel.onEmailSwitchChanged(button, isChecked);
    }
  }
}
