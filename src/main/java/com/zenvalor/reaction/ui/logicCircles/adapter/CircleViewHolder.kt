/*
 * Binds one CircleModel to a rotatable circle view with two modes chosen by showResult. In play
 * mode the view starts at the stored randomPosition, and each tap animates a 90 degree turn over
 * 70 ms. When the turn ends, the new angle is saved and the model is passed to the code callback.
 * In result mode, clicks are cleared and the view animates from its current rotation to
 * realPosition. Both animations clear the animating flag when they end.
 */
package com.zenvalor.reaction.ui.logicCircles.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.LayoutViewHolder
import com.zenvalor.reaction.models.CircleModel
import com.zenvalor.reaction.utils.setOnFastClickListener
import kotlinx.android.synthetic.main.item_circle.view.*

class CircleViewHolder constructor(
    parent: ViewGroup, private var code: (CircleModel) -> Unit
) : LayoutViewHolder<CircleModel?>(parent ,R.layout.item_circle) {

    // Written only through setAnimating, and both animation end handlers set it back to false.
    private var animating = false

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    override fun bind(item: CircleModel?) {
        item?.apply {
            // colorArray must be non-null here, because the !! throws on null.
            itemView.circleView.setColors(colorArray!!)
            if (!showResult) {
            // Setting the stored angle without animation means a rebound or recycled view shows
            // the current turn at once.
            itemView.circleView.rotation = randomPosition

            itemView.setOnFastClickListener {
                    // Wraps a full turn back to zero: after four taps from 0 the angle is 360, so
                    // the next tap animates 0 to 90 instead of 360 to 450.
                    if (randomPosition == 360f) {
                        randomPosition = 0f
                    }
                    val objectAnimator = ObjectAnimator.ofFloat(itemView.circleView, "rotation", randomPosition, randomPosition + 90)
                    objectAnimator.duration = 70
                    objectAnimator.interpolator = LinearInterpolator()
                    objectAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                           // The angle is saved only after the animation finishes, so the callback
                           // below sees the updated randomPosition.
                           randomPosition += 90f
                            setAnimating(false)
                            // this@apply is the bound CircleModel, not the anonymous listener.
                            code.invoke(this@apply)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                    objectAnimator.start()

            }
            } else {
                // The answer is shown, so taps no longer turn the circle.
                itemView.setOnClickListener(null)
                // Syncing the stored angle keeps the model consistent with the angle the view is
                // turning to.
                randomPosition = realPosition
                // Animates from the view's actual rotation, so with 180 showing and a realPosition
                // of 90 the circle turns back 90 degrees.
                val objectAnimator = ObjectAnimator.ofFloat(itemView.circleView, "rotation", itemView.circleView.rotation, realPosition)
                objectAnimator.duration = 70
                objectAnimator.interpolator = LinearInterpolator()
                objectAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        setAnimating(false)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                objectAnimator.start()
            }

        }
    }
}
