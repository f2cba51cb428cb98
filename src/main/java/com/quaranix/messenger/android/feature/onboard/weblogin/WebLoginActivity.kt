/*
 * Hosts the web login in a WebView. onCreate configures the WebView settings, exposes the injected
 * bridge to page scripts and installs the injected WebViewClient, then loads the login page. The
 * client and the bridge both receive this WebView and the activity's view model, and both are
 * wired before loadUrl starts the first load. The URL comes from EXTRA_LOGIN_URL when the intent
 * carries it, and otherwise is built from the stored domain.
 */
package com.quaranix.messenger.android.feature.onboard.weblogin

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.viewModels
import app.activity.DelegatingActivity as BaseActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityWebLoginBinding
import javax.inject.Inject
import app.continuation.SessionStore as SharedPrefsStorage
import weblogin.LoginType
import weblogin.WebLoginBridge as WebLoginFrontendInterface
import weblogin.WebLoginViewModel
import weblogin.WebLoginClient as WebViewClientWeb

/**
 * Shows the web login page in a WebView and connects it to the app through a JavaScript bridge.
 */
class WebLoginActivity : BaseActivity(3) {

    @Inject
    lateinit var webViewClientWeb: WebViewClientWeb
    @Inject
    lateinit var webLoginFrontendInterface: WebLoginFrontendInterface
    @Inject
    lateinit var sharedPrefsStorage: SharedPrefsStorage

    private val binding by lazy { ActivityWebLoginBinding.inflate(layoutInflater) }
    private val viewModel: WebLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        with(binding) {
            WebView.setWebContentsDebuggingEnabled(false)

            with(webView) {
                id = R.id.web_view

                with(settings) {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    domStorageEnabled = true
                    databaseEnabled = true
                    allowFileAccess = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    setSupportZoom(true)
                    builtInZoomControls = false
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                    // Requests carry the user agent saved in the session store instead of the
                    // WebView default.
                    userAgentString = sharedPrefsStorage.userAgent
                }

                // Scripts on the loaded page reach the bridge's JavaScript-exposed methods through
                // the global name AndroidJavascriptBridge.
                addJavascriptInterface(webLoginFrontendInterface, "AndroidJavascriptBridge")
                webChromeClient = WebChromeClient()

                // Client and bridge both work on this WebView and report to the view model
                webViewClientWeb.webView = this
                webViewClientWeb.viewModel = viewModel
                webViewClient = webViewClientWeb
                webLoginFrontendInterface.viewModel = viewModel
                webLoginFrontendInterface.webView = this

                loadUrl(
                    intent.getStringExtra(EXTRA_LOGIN_URL)
                        ?: "${viewModel.sharedPrefsStorage.domain.let { if (it.contains("://")) it else "https://$it" }}/f/login"
                )
            }

            viewModel.loginStateLiveData.observe(this@WebLoginActivity) {
                when (it) {
                    LoginType.LOGIN, LoginType.PROGRESS -> Unit
                    LoginType.LOGIN_SUCCEEDED -> Unit
                    null -> Unit
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key for a full login URL that replaces the one built from the stored
         * domain.
         */
        const val EXTRA_LOGIN_URL = "extra_login_url"
    }
}
