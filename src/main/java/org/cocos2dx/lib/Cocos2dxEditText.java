/*
 * EditText used for engine edit boxes. setInputModeAndInputFlag turns the engine's mode and flag
 * codes into one Android input type. The Back key is caught in onKeyPreIme and sent to native code
 * as an "IMEBack" message. onKeyDown moves focus to the GL view given through
 * setCocos2dxGLSurfaceView, which must therefore be set first.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.easyndk.classes.AndroidNDKHelper;

public class Cocos2dxEditText extends EditText{
    // ===========================================================
    // Constants
    // ===========================================================

	private final int kEditBoxInputModeAny = 0;
	/**
	 * Mode codes 0 to 6 are the values nInputMode is compared against in setInputModeAndInputFlag.
	 */
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric = 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;	// numeric with '.'
	private final int kEditBoxInputModeSingleLine = 6;

	/**
	 * Flag codes are checked in a separate switch, so sharing values with the mode codes does not
	 * clash.
	 */
	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

    /**
     * The keyboard show a default type keyboard.
     */
    private final int kKeyboardReturnTypeDefault = 0;

    /**
     * The keyboard show a done type keyboard.
     */
    private final int kKeyboardReturnTypeDone = 1;

    /**
     * The keyboard show a Send type keyboard.
     */
    private final int kKeyboardReturnTypeSend = 2;

    /**
     * The keyboard show a Search type keyboard.
     */
    private final int kKeyboardReturnTypeSearch = 3;

    /**
     * The keyboard show a Go type keyboard.
     */
    private final int kKeyboardReturnTypeGo = 4;
	
    //返回键事件
    static native void IMEKeyBackReturn();
    // ===========================================================
    // Fields
    // ===========================================================

    private Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private boolean mIsMultiline;
    /**
     * Both keep their last value; an unknown code takes the default branch, and the previous
     * constraint is reused in the next setInputType.
     */
    private int mInputFlagConstraints;
    private int mInputModeConstraints;
    private final int mInputFlag = 1;
    private final int mReturnType = 0;
    private final int mInputMode = 0;



    // ===========================================================
    // Constructors
    // ===========================================================

	public Cocos2dxEditText(Context pContext) {
		super(pContext);
	}

	public Cocos2dxEditText(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);		
	}

	public Cocos2dxEditText(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public void setCocos2dxGLSurfaceView(final Cocos2dxGLSurfaceView pCocos2dxGLSurfaceView) {
        // Must be set before a Back key reaches onKeyDown, which calls requestFocus on this view.
        this.mCocos2dxGLSurfaceView = pCocos2dxGLSurfaceView;
    }


    /**
     * The superclass still handles the key first, but its result is ignored, and true is returned
     * for every key, so no key-down goes further.
     */
    @Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
		super.onKeyDown(pKeyCode, pKeyEvent);
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			this.mCocos2dxGLSurfaceView.requestFocus();
		}
		return true;
	}
    
    /**
     * Back is caught before the IME sees it. The "IMEBack" message is sent once per press, on the
     * down event, and returning true keeps both events from the IME and from onKeyDown.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		if (event.getAction() == KeyEvent.ACTION_DOWN)
    			AndroidNDKHelper.SendMessageWithParameters("IMEBack", null);
			return true;
		}
    	return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onSizeChanged(final int pNewSurfaceWidth, final int pNewSurfaceHeight, final int pOldSurfaceWidth, final int pOldSurfaceHeight) {
        super.onSizeChanged(pNewSurfaceWidth, pNewSurfaceHeight, pOldSurfaceWidth, pOldSurfaceHeight);
        Log.e("sssss", "=======onSizeChanged=======");
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void setInputModeAndInputFlag(int nInputMode, int nInputFlag) {
    	// Any adds the multi-line flag to plain text, and SingleLine is plain text without it.
    	switch (nInputMode) {
		case kEditBoxInputModeAny:
			mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		case kEditBoxInputModeEmailAddr:
			mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case kEditBoxInputModeNumeric:
			mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModePhoneNumber:
			mInputModeConstraints = InputType.TYPE_CLASS_PHONE;
			break;
		case kEditBoxInputModeUrl:
			mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			break;
		case kEditBoxInputModeDecimal:
			mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModeSingleLine:
			mInputModeConstraints = InputType.TYPE_CLASS_TEXT;
			break;
		default:
			break;
		}

		switch (nInputFlag) {
		// The password flag brings its own TYPE_CLASS_TEXT. Numeric with Password therefore gives
		// TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED | TYPE_CLASS_TEXT |
		// TYPE_TEXT_VARIATION_PASSWORD.
		case kEditBoxInputFlagPassword:
			mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case kEditBoxInputFlagSensitive:
			// Sensitive only turns off suggestions and adds no class bits.
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		case kEditBoxInputFlagInitialCapsWord:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case kEditBoxInputFlagInitialCapsSentence:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		case kEditBoxInputFlagInitialCapsAllCharacters:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;
		default:
			break;
		}
		
		// The flag's bits are ORed into every mode, including the number and phone classes.
		setInputType(mInputModeConstraints | mInputFlagConstraints);
    }
}
