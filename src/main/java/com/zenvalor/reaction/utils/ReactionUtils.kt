/*
 * Builds random quiz content for a math-symbol game and a number-recall game, and adds View
 * listener helpers. createSymbolQuestion takes a problem from createArithmeticProblem, which gets
 * its operator from randomOperator, and turns the hidden part into four shuffled options.
 * createNumberQuestion builds a seven-digit number with three decoys. Each listener object keeps
 * its own last-run time and runs the callback only after its delay has passed.
 */
package com.zenvalor.reaction.utils

import android.app.Activity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zenvalor.reaction.ui.equalNumbers.adapter.NumberModel
import kotlin.random.Random

@ColorInt
fun Activity.getContextColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun createSymbolQuestion(): Pair<String, ArrayList<MathModel>> {
    val mathModels = ArrayList<MathModel>()
    // Random.nextInt(4) returns 0 to 3, so the null branch is never reached and !! does not throw.
    // A non-integer answer means the operator was hidden, so all four symbols are offered and each
    // one in actions is marked correct. For example, 2 _ 2 = 4 accepts both + and *.
    val (question, answer, actions) = createArithmeticProblem()!!
    val answerInt = answer.toIntOrNull()
    if (answerInt == null) {
        val listModels = arrayOf(
            MathModel("/", actions.contains("/")),
            MathModel("*", actions.contains("*")),
            MathModel("+", actions.contains("+")),
            MathModel("-", actions.contains("-"))
        )
        listModels.toCollection(mathModels)
    } else {
        mathModels.add(MathModel(answer, true))
        for (i in 1..3) {
            // Decoys are drawn from 1..100 when the answer exceeds 10, otherwise from 1..10. Each
            // is redrawn until it differs from every option so far. A zero or negative answer,
            // such as 3 - 9 = -6, can never match a decoy.
            var number = Random.nextInt(if (answerInt > 10) 100 else 10) + 1
            var existingValue = mathModels.firstOrNull { it.symbol.toInt() == number }
            while (existingValue != null) {
                number = Random.nextInt(if (answerInt > 10) 100 else 10) + 1
                existingValue = mathModels.firstOrNull { it.symbol.toInt() == number }
            }
            mathModels.add(MathModel(number.toString(), false))
        }
    }
    mathModels.shuffle()
    return Pair(question, mathModels)
}

fun createArithmeticProblem(): Triple<String, String, List<String>>? {
    var result = ""
    // number1 is 1..9 and number2 is 2..9, so division never meets zero.
    var number1 = Random.nextInt(9) + 1
    var number2 = Random.nextInt(8) + 2
    var operator = randomOperator()
    val optionalActions = arrayListOf<String>()

    // optionalActions gathers every operator that gives the same result with these operands, for
    // use when the operator is the blank.
    when (operator) {
        "+" -> {
            optionalActions.add("+")
            result = (number1 + number2).toString()
            // "/" joins only when number1 divides by number2 with no remainder, as in the "/" task.
            if (number1 + number2 == number1 - number2) {
                optionalActions.add("-")
            }
            if (number1 % number2 == 0 && number1 + number2 == number1 / number2) {
                optionalActions.add("/")
            }
            if (number1 + number2 == number1 * number2) {
                optionalActions.add("*")
            }
        }
        "-" -> {
            optionalActions.add("-")
            result = (number1 - number2).toString()
            if (number1 - number2 == number1 + number2) {
                optionalActions.add("+")
            }
            if (number1 % number2 == 0 && number1 - number2 == number1 / number2) {
                optionalActions.add("/")
            }
            if (number1 - number2 == number1 * number2) {
                optionalActions.add("*")
            }
        }
        "*" -> {
            optionalActions.add("*")
            result = (number1 * number2).toString()
            if (number1 * number2 == number1 - number2) {
                optionalActions.add("-")
            }
            if (number1 % number2 == 0 && number1 * number2 == number1 / number2) {
                optionalActions.add("/")
            }
            if (number1 * number2 == number1 + number2) {
                optionalActions.add("+")
            }
        }
        "/" -> {
            // Re-roll until the division has no remainder
            while (number1 % number2 != 0) {
                number1 = Random.nextInt(9) + 1
                number2 = Random.nextInt(8) + 2
            }
            // For example, 7 and 3 roll again because 7 % 3 is 1, while 6 and 3 stay with result
            // 2.
            optionalActions.add("/")
            result = (number1 / number2).toString()
            if (number1 / number2 == number1 - number2) {
                optionalActions.add("-")
            }
            if (number1 / number2 == number1 * number2) {
                optionalActions.add("*")
            }
            if (number1 / number2 == number1 + number2) {
                optionalActions.add("+")
            }
        }
    }

    // The blank falls on the first operand, the operator, the second operand or the result with
    // equal odds. Only the operator case passes optionalActions.
    return when (Random.nextInt(4)) {
        0 -> Triple("_ $operator $number2 = $result", number1.toString(), emptyList())
        1 -> Triple("$number1 _ $number2 = $result", operator, optionalActions)
        2 -> Triple("$number1 $operator _ = $result", number2.toString(), emptyList())
        3 -> Triple("$number1 $operator $number2 = _", result, emptyList())
        else -> null
    }
}

fun createNumberQuestion(): Pair<String, ArrayList<NumberModel>> {
    var answer = ""
    val list = ArrayList<NumberModel>()
    var option: String

    if (Random.nextBoolean()) {
        // Both branches build seven digits: 10..98 followed by 10000..99998 here, or 10..98, then
        // 100..998, then 10..98 below. Decoys keep the answer's outer digits and change only the
        // random block. They are compared with the answer but not with each other.
        val numberFirst = Random.nextInt(89) + 10
        option = "$numberFirst${Random.nextInt(89999) + 10000}"
        answer = option
        list.add(NumberModel(option, true))
        for (i in 0..2) {
            // Rerolled while it equals the answer, so no wrong option shows the answer's number.
            do {
                option = "$numberFirst${Random.nextInt(89999) + 10000}"
            } while (option == answer)
            list.add(NumberModel(option, false))
        }
    } else {
        val numberFirst = Random.nextInt(89) + 10
        val numberLast = Random.nextInt(89) + 10
        option = "$numberFirst${Random.nextInt(899) + 100}$numberLast"
        answer = option
        list.add(NumberModel(option, true))
        for (i in 0..2) {
            do {
                option = "$numberFirst${Random.nextInt(899) + 100}$numberLast"
            } while (option == answer)
            list.add(NumberModel(option, false))
        }
    }
    list.shuffle()
    return Pair(answer, list)
}

fun randomOperator(): String {
    return when (Random.nextInt(4)) {
        0 -> {
            "*"
        }
        1 -> {
            "/"
        }
        2 -> {
            "+"
        }
        else -> {
            "-"
        }
    }
}

/**
 * Logs only toString(), which gives the class name and message, under the tag Error. No stack
 * trace is passed.
 */
fun Throwable.logError() {
    Log.e("Error", this.toString())
}

/**
 * delayMillis is 0, so every click passes the check unless the clock moves backwards.
 */
fun View.setOnUnthrottledClickListener(code: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        private var delayMillis: Long = 0
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= delayMillis) {
                lastClickTime = currentTime
                runAction(v)
            }
        }
        fun runAction(v: View) {
            code.invoke(v)
        }
    })
}

/**
 * lastClickTime starts at 0, so the first click always runs. Clicks within 75 ms of the last
 * accepted one are dropped, and dropped clicks do not reset the timer.
 */
fun View.setOnFastClickListener(code: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        private val delayMillis: Long = 75
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= delayMillis) {
                lastClickTime = currentTime
                runAction(v)
            }
        }
        fun runAction(v: View) {
            code.invoke(v)
        }
    })
}

fun View.setOnTouchThrottleListener(code: (View) -> Unit) {
    setOnTouchListener(object : View.OnTouchListener {
        private var lastClickTime: Long = 0
        private val delayMillis: Long = 600
        // Runs the callback for any touch event, including down, move and up, at most once per 600
        // ms. Returning true consumes every event, so the view's own click handling never receives
        // them.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= delayMillis) {
                lastClickTime = currentTime
                runAction(v)
            }
            return true
        }
        fun runAction(v: View) {
            code.invoke(v)
        }
    })
}

fun View.setOnSlowClickListener(code: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        // Same pattern with a 400 ms window. Each view has its own listener object, so the
        // throttling is per view.
        private val delayMillis: Long = 400
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= delayMillis) {
                lastClickTime = currentTime
                runAction(v)
            }
        }
        fun runAction(v: View) {
            code.invoke(v)
        }
    })
}
