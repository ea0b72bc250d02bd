/*
 * Shows a loading screen whose progress bar is advanced by a background thread while an
 * interstitial ad loads, then either shows the ad or hides the screen once the bar reaches its
 * maximum. The constructor starts both the animation thread and the ad load. The ad listener sets
 * a shared volatile flag, which speeds up the bar and decides how it ends. Ad events and
 * stopAndHideLoading hide the view.
 */
package com.dorririx

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.valdario.R
import java.util.Random

class LoadingScreen(context: Context, loadingScreenView: View) {
    private lateinit var mInterstitialAd: InterstitialAd
    @Volatile private var progressBarValue: Int = 0
    private var random = Random()
    private val PROGRESS_BAR_MAX_VALUE = 90
    private val loadingScreen: View = loadingScreenView
    private val mContext: Context = context

    @Volatile private var isInterstitialLoaded = false

    init {
        animateProgressBar()
        loadInterstitialAndSetListeners()
    }

    private fun animateProgressBar() {
        // Starting at 1 per 100 ms tick, the bar takes roughly 9 seconds to reach 90 if no ad
        // loads.
        var step = 1
        // The Handler binds to the looper of the thread that constructs this class, so every
        // posted block runs there.
        val handler = Handler()
        Thread(Runnable {
            // Advance slowly until the interstitial is loaded, then in random larger steps
            while (progressBarValue < PROGRESS_BAR_MAX_VALUE) {
                // The worker thread only reads progressBarValue (volatile, so it sees the updates);
                // the increment and the view update run in the posted block on the handler's thread.
                handler.post {
                    progressBarValue += step
                    val bar = loadingScreen.findViewById<ProgressBar>(R.id.progress)
                    bar.progress = progressBarValue
                    if (isInterstitialLoaded)
                        // Once the ad has loaded, each later tick adds 1 to 10 instead.
                        step = random.nextInt(10) + 1
                }
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // The flag is read once the loop ends, and that value alone picks between showing the
            // ad and hiding the screen.
            if (isInterstitialLoaded) {
                handler.post { mInterstitialAd.show() }
                isInterstitialLoaded = false
            } else {
                handler.post { loadingScreen.visibility = View.INVISIBLE }
            }
        }).start()
    }

    private fun loadInterstitialAndSetListeners() {
        mInterstitialAd = InterstitialAd(mContext)
        mInterstitialAd.adUnitId = mContext.getString(R.string.appStartinterstitialID)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                isInterstitialLoaded = true
            }

            override fun onAdLeftApplication() {
                loadingScreen.visibility = View.INVISIBLE
            }

            override fun onAdOpened() {
            }

            override fun onAdClosed() {
                loadingScreen.visibility = View.INVISIBLE
            }

            override fun onAdClicked() {
                loadingScreen.visibility = View.INVISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }
        }
    }

    /**
     * Raising the value to the maximum ends the worker loop at its next check. Clearing the flag
     * first makes it take the hide branch rather than show the ad.
     */
    fun stopAndHideLoading() {
        loadingScreen.visibility = View.INVISIBLE
        isInterstitialLoaded = false
        progressBarValue = PROGRESS_BAR_MAX_VALUE
    }
}
