/*
 * Edits one of four stored LED-and-buzzer signal settings of a device and lets the user preview
 * it. On the first build (refresh false), initValue picks a signal slot by matching the passed
 * title against four localized strings. It binds the matching LedBuzzerData from the app data
 * manager and wires toggles, colour buttons and count pickers that change that object in place.
 * onViewRefresh redraws the controls from it. Preview encodes the data and sends a play command, a
 * local broadcast receiver dismisses the wait popup on success or service stop, and onPop plays a
 * fixed default pattern once.
 */
package com.belrevo.devicemanager.screen.ledbuzzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.datas.LedBuzzerData;
import com.belrevo.devicemanager.databinding.FragmentLedbuzzerBinding;
import com.belrevo.devicemanager.datatype.LedColor;
import com.belrevo.devicemanager.impl.OnPickListener;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.ControlDevice;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class XPass2LedBuzzerFragment extends BaseFragment<FragmentLedbuzzerBinding> {
	/**
	 * Set in initValue and read by every view method, so initValue has to run before onViewCreated
	 * and onViewRefresh.
	 */
	private FragmentLedbuzzerBinding ledBuzzerBinding;
	/**
	 * Element of the data manager's array, so every edit made on this screen changes the stored
	 * device settings directly.
	 */
	private LedBuzzerData ledBuzzerData;
	private SelectPopup<SelectCustomData> ledCountPopup;
	private SelectPopup<SelectCustomData> buzzerCountPopup;
	/**
	 * Toolbar title, set to empty when the passed title matches none of the four known signals.
	 */
	private String title = "";
	/**
	 * Slot in the LedBuzzerData array, 0 to 3, chosen from the title.
	 */
	private int signalIndex = 0;
	/**
	 * The id is the colour button's tag, 0 to 2, so it indexes ledSignals directly; a null colour
	 * leaves the data unchanged.
	 */
	private OnPickListener colorPickListener = new OnPickListener() {
		@Override
		public void OnPositive(Object color, int id) {
			if (color == null) {
				return;
			}
			ledBuzzerData.ledSignals[id].color = (LedColor)color;
			onViewRefresh();
		}
	};

	public XPass2LedBuzzerFragment() {
		// Appending the creation time gives each instance a distinct TAG.
		TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
	}

	private void updateBuzzerToggle() {
		if (ledBuzzerData.isBuzzerOn) {
			ledBuzzerBinding.buzzerOnoff.rightImage.setImageResource(R.drawable.bu_toggle_on);
		} else {
			ledBuzzerBinding.buzzerOnoff.rightImage.setImageResource(R.drawable.bu_toggle_off);
		}
	}

	private void updateLedToggle() {
		if (ledBuzzerData.isLedOn) {
			ledBuzzerBinding.ledOnoff.rightImage.setImageResource(R.drawable.bu_toggle_on);
		} else {
			ledBuzzerBinding.ledOnoff.rightImage.setImageResource(R.drawable.bu_toggle_off);
		}
	}

	@Override
	public boolean initValue(Bundle data, boolean refresh) {
		ledBuzzerBinding = getViewDataBinding();
		// All listeners and views are set up only when refresh is false; a refresh only rebinds
		// ledBuzzerData below.
		if (refresh == false) {
			ledBuzzerBinding.previewPlay.rightImage.setImageResource(R.drawable.selector_btn_previewplay);
			ledBuzzerBinding.previewPlay.rightImage.setVisibility(View.VISIBLE);
			ledBuzzerBinding.previewPlay.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// The wait popup stays open until encoding fails, controlDevice fails, or the
					// receiver sees a success or service-stopped action.
					mPopup.showWait(true);
					// A failed encode dismisses the wait popup and sends no control command.
					if (!ConvertDeviceRaw.encodePlay(ledBuzzerData,signalIndex)) {
						mPopup.dismiss();
						return;
					}
					// When the command cannot be sent, the popup is closed and retryConnect(false)
					// is called.
					if (!mAppDataManager.controlDevice(ControlDevice.PLAY_LED_BUZZER)) {
						mPopup.dismiss();
						retryConnect(false);
					}
				}
			});
		
			ledBuzzerBinding.buzzerOnoff.rightImage.setVisibility(View.VISIBLE);
			ledBuzzerBinding.ledOnoff.rightImage.setVisibility(View.VISIBLE);

			title = getExtraData("LED_BUZEER", data);
			// The extra has to hold a Boolean for this cast; it decides whether the preview row is
			// shown.
			if ((Boolean)getExtraData("LED_BUZEER_PLAY", data)) {
				ledBuzzerBinding.previewPlay.setVisibility(View.VISIBLE);
			} else {
				ledBuzzerBinding.previewPlay.setVisibility(View.GONE);
			}
			// Idle maps to slot 0 with the buzzer toggle hidden, scan card to 1, auth success to 2
			// and auth fail to 3; any other title falls back to slot 0.
			if (getString(R.string.idle_normal).equals(title)) {
				ledBuzzerBinding.buzzerOnoff.rightImage.setVisibility(View.GONE);
				signalIndex = 0;
			} else if (getString(R.string.scan_card).equals(title)) {
				signalIndex = 1;
			} else if (getString(R.string.auth_sucess).equals(title)) {
				signalIndex = 2;
			} else if (getString(R.string.auth_fail).equals(title)) {
				signalIndex = 3;
			} else {
				title = "";
				signalIndex = 0;
			}
			ledBuzzerData = mAppDataManager.getxPass2DeviceData().getLedBuzzerDatas()[signalIndex];
			ledBuzzerBinding.ledOnoff.setBackgroundColor(getResources().getColor(R.color.category_sub_index_background));
			ledBuzzerBinding.ledOnoff.setBackgroundColor(getResources().getColor(R.color.red));
			ledBuzzerBinding.ledOnoff.enableLink(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ledBuzzerData.isLedOn = !ledBuzzerData.isLedOn;
					updateLedToggle();
				}
			});
			// the first button is hidden; buttons 1..3 map to LED signals 0..2
			ledBuzzerBinding.color.imageButtons[0].setVisibility(View.GONE);
			for (int i = 0; i < 3; i++) {
				ledBuzzerBinding.color.imageButtons[i + 1].setVisibility(View.VISIBLE);
				// The tag i goes to the colour picker as its id and returns to colorPickListener,
				// so button i+1 edits ledSignals[i].
				ledBuzzerBinding.color.imageButtons[i + 1].setTag(i);
				ledBuzzerBinding.color.imageButtons[i + 1].setOnClickListener(new OnSingleClickListener() {
					@Override
					public void onSingleClick(View v) {
						mPopup.showPickColor(colorPickListener,(Integer)v.getTag());
					}
				});
			}
			
			ledCountPopup = new SelectPopup<SelectCustomData>(mActivity, mPopup);
			buzzerCountPopup = new SelectPopup<SelectCustomData>(mActivity, mPopup);
			ledBuzzerBinding.ledCount.enableLink(true, new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					ArrayList<SelectCustomData> list = new ArrayList<SelectCustomData>();
					// Each option's id becomes the stored count, so id 0 means infinite, matching
					// the label logic in onViewRefresh.
					list.add(new SelectCustomData(getString(R.string.infinite), 0, false));
					for (int i = 1; i <= 5; i++) {
						list.add(new SelectCustomData(String.valueOf(i), i, false));
					}
					// Clamps the value so the preselected entry is one of the six ids; a stored 8,
					// for example, becomes 5 before the popup opens.
					if (ledBuzzerData.ledCount > 5) {
						ledBuzzerData.ledCount = 5;
					}
					ledCountPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
						@Override
						public void OnResult(ArrayList<SelectCustomData> selectedData, boolean isCancel) {
							// A null result leaves the label and the data untouched; otherwise
							// only the first selected item is used.
							if (selectedData != null) {
								ledBuzzerBinding.ledCount.content.setText(selectedData.get(0).mTitle);
								ledBuzzerData.ledCount = selectedData.get(0).getIntId();
							}
						}
					}, list, getString(R.string.count), ledBuzzerData.ledCount);
				}
			});
			updateBuzzerToggle();
			ledBuzzerBinding.buzzerOnoff.setBackgroundColor(getResources().getColor(R.color.category_sub_index_background));
			ledBuzzerBinding.buzzerOnoff.enableLink(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ledBuzzerData.isBuzzerOn = !ledBuzzerData.isBuzzerOn;
					updateBuzzerToggle();
				}
			});

			ledBuzzerBinding.buzzerCount.enableLink(true, new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					ArrayList<SelectCustomData> list = new ArrayList<SelectCustomData>();
					list.add(new SelectCustomData(getString(R.string.infinite), 0, false));
					for (int i = 1; i <= 5; i++) {
						list.add(new SelectCustomData(String.valueOf(i), i, false));
					}
					// Same clamp as the LED count: values above 5 become 5, so the preselection
					// matches an option.
					if (ledBuzzerData.buzzerCount > 5) {
						ledBuzzerData.buzzerCount = 5;
					}
					buzzerCountPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
						@Override
						public void OnResult(ArrayList<SelectCustomData> selectedData, boolean isCancel) {
							// On a non-null result, the label and buzzerCount both take the first
							// selected item.
							if (selectedData != null) {
								ledBuzzerBinding.buzzerCount.content.setText(selectedData.get(0).mTitle);
								ledBuzzerData.buzzerCount = selectedData.get(0).getIntId();
							}
						}
					}, list, getString(R.string.count), ledBuzzerData.buzzerCount);
				}
			});
			// Draws the bound data once after all listeners are attached.
			onViewRefresh();
		}
		// Runs on every call, refreshes included, so the field follows whatever array the data
		// manager currently holds; the index is always 0 to 3 here.
		if (signalIndex >= 0 && signalIndex <= 3) {
			ledBuzzerData = mAppDataManager.getxPass2DeviceData().getLedBuzzerDatas()[signalIndex];
		}
		return true;
	}

	@Override
	public boolean onPop() {
		// The flag makes the default pattern play at most once, and once set, the broadcast
		// receiver ignores further events.
		if (mIsDestroy) {
			return true;
		}
		// Default preview: first signal white with duration 500, the other two off, LED on, count
		// 1, encoded with index 0.
		LedBuzzerData defaultData = new LedBuzzerData();
		defaultData.ledSignals[0].color = LedColor.BS2_LED_COLOR_WHITE;
		defaultData.ledSignals[0].duration = 500;
		defaultData.ledSignals[1].color = defaultData.ledSignals[2].color = LedColor.BS2_LED_COLOR_OFF;
		defaultData.ledCount = 1;
		defaultData.isLedOn = true;
		// If encoding fails nothing is sent, and the result of controlDevice is not checked;
		// either way the pop goes ahead.
		if (ConvertDeviceRaw.encodePlay(defaultData,0)) {
			mAppDataManager.controlDevice(ControlDevice.PLAY_LED_BUZZER);
		}
		mIsDestroy = true;
		return true;
	}



	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the binding and title set in initValue.
		initToolbar(ledBuzzerBinding.toolbar, R.drawable.selector_btn_back);
		ledBuzzerBinding.toolbar.setTitle(title);
	}

	@Override
	public boolean onViewRefresh() {
		updateLedToggle();
		for (int i = 0; i < 3; i++) {
			ledBuzzerBinding.color.imageButtons[i + 1].setImageResource(getColorDrawable(ledBuzzerData.ledSignals[i].color));
		}
		int value = ledBuzzerData.ledCount;
		// A count of 0 shows the infinite label, matching the picker's first option.
		if (value == 0) {
			ledBuzzerBinding.ledCount.content.setText(getString(R.string.infinite));
		} else {
			ledBuzzerBinding.ledCount.content.setText(String.valueOf(value));
		}
		value = ledBuzzerData.buzzerCount;
		if (value == 0) {
			ledBuzzerBinding.buzzerCount.content.setText(getString(R.string.infinite));
		} else {
			ledBuzzerBinding.buzzerCount.content.setText(String.valueOf(value));
		}
		return true;
	}

	@Override
	protected void registerBroadcast() {
		// The receiver is created and registered only once per fragment; both actions simply close
		// the popup.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if (mIsDestroy) return;
					if (action.equals("ble.sucess.command")) {
						mPopup.dismiss();
					} else if (action.equals("ble.service.stoped")) {
						mPopup.dismiss();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("ble.sucess.command");
			filter.addAction("ble.service.stoped");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_ledbuzzer;
	}
	
	/**
	 * Maps each LED colour to its swatch drawable; off and any unlisted colour use the empty
	 * swatch.
	 */
	private int getColorDrawable(LedColor color) {
		switch (color) {
			case BS2_LED_COLOR_RED:
				return R.drawable.popup_color_1;
			case BS2_LED_COLOR_YELLOW:
				return R.drawable.popup_color_2;
			case BS2_LED_COLOR_GREEN:
				return R.drawable.popup_color_3;
			case BS2_LED_COLOR_CYAN:
				return R.drawable.popup_color_4;
			case BS2_LED_COLOR_BLUE:
				return R.drawable.popup_color_5;
			case BS2_LED_COLOR_MAGENTA:
				return R.drawable.popup_color_6;
			case BS2_LED_COLOR_WHITE:
				return R.drawable.popup_color_7;
			default:
				return R.drawable.popup_color_none;
		}
	}

	@Override
	public ScreenType getScreenType() {
		// Identifies this screen to the screen-switching code in the base class.
		return ScreenType.XPASS_LEDBUZZER;
	}


	/**
	 * This and the two overrides below only delegate to BaseFragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
