/*
 * Shows a login form that checks the account number and password fields and opens BaseActivity
 * when both match one string resource. The login button's listener first rejects empty input and
 * then compares both trimmed values with R.string.demo, each failure showing its own toast. A
 * touch listener on the password field toggles between masked and plain text when the end icon is
 * tapped, swapping the icon to match.
 */
package com.obsalia.inmomentdemo.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obsalia.inmomentdemo.R
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The emptiness test runs first so blank input gets its own message; after trimming, a
        // field of only spaces counts as empty.
        buttonLogIn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (TextUtils.isEmpty(accountNumberET.text?.toString()?.trim())
                    || TextUtils.isEmpty(passwordET.text?.toString()?.trim())
                ) {
                    Toast.makeText(
                        this@LoginActivity,
                        getString(R.string.alert_empty_credentials),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (accountNumberET.text?.toString()?.trim().equals(getString(R.string.demo))
                        && passwordET.text?.toString()?.trim().equals(getString(R.string.demo))
                    ) {
                        // No finish() call, so this screen stays below BaseActivity in the back
                        // stack.
                        startActivity(Intent(this@LoginActivity, BaseActivity::class.java))
                    } else {
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.invalid_credentials),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        })

        // Tapping the end drawable toggles password visibility
        passwordET.setOnTouchListener(object : View.OnTouchListener {
            // Acts only on ACTION_UP, only when the password is non-empty, and only when the touch
            // x is within the end drawable's width of the field's right edge; compoundDrawables[2]
            // is the right-hand drawable.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (!TextUtils.isEmpty(passwordET.text?.toString()?.trim())) {
                            if (event.rawX >= passwordET.right - passwordET.compoundDrawables[2].bounds.width()) {
                                // A null transformation method means the text shows in plain form,
                                // so this branch masks it again and switches to the show icon; the
                                // else branch unmasks it and switches to the hide icon.
                                if (passwordET.transformationMethod == null) {
                                    passwordET.transformationMethod = PasswordTransformationMethod()
                                    passwordET.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null,
                                        null,
                                        getDrawable(R.drawable.icon_show_password),
                                        null
                                    )
                                } else {
                                    passwordET.transformationMethod = null
                                    passwordET.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null,
                                        null,
                                        getDrawable(R.drawable.icon_hide_password),
                                        null
                                    )
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the field still handles it as
                // usual for focus and cursor placement.
                return false
            }

        })

    }
}
