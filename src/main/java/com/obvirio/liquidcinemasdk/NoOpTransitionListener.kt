package com.obvirio.liquidcinemasdk

import android.transition.Transition

/**
 * Satisfies the full TransitionListener interface when a caller needs a listener object but reacts
 * to no event.
 */
class NoOpTransitionListener : Transition.TransitionListener {

  override fun onTransitionEnd(transition: Transition) {
    // no op
  }

  override fun onTransitionResume(transition: Transition) {
    // no op
  }

  override fun onTransitionPause(transition: Transition) {
    // no op
  }

  override fun onTransitionCancel(transition: Transition) {
    // no op
  }

  override fun onTransitionStart(transition: Transition) {
    // no op
  }
}
