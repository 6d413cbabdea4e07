package app.utils

import android.os.Looper
import editing.SubjectType
import kotlin.random.Random

/**
 * The main-thread check and the layer each subject type is drawn on.
 */
class CommonHelper {

    companion object {
        // 随机函数
        @JvmStatic
        fun nextSafely(random: Random, from: Number, number: Number): Number {
            if (from == number) {
                return number
            }
            return when {
                from is kotlin.Int && number is kotlin.Int -> {
                    // Int
                    if (from == 0 && number == 0) {
                        0
                    } else if (from <= number) {
                        random.nextInt(from, number + 1)
                    } else {
                        random.nextInt(number, from + 1)
                    }
                }

                from is kotlin.Long && number is kotlin.Long -> {
                    // Long
                    if (from == 0L && number == 0L) {
                        0L
                    } else if (from <= number) {
                        random.nextLong(from, number + 1L)
                    } else {
                        random.nextLong(number, from + 1L)
                    }
                }

                from is kotlin.Float && number is kotlin.Float -> {
                    // Float
                    if (from == 0F && number == 0F) {
                        0F
                    } else if (from <= number) {
                        // The upper bound is widened by 0.0000001 so it can be reached, then minOf
                        // clamps the result so it never exceeds the larger bound.
                        minOf(
                            random.nextDouble(from.toDouble(), number + 0.0000001).toFloat(),
                            number
                        )
                    } else {
                        minOf(
                            random.nextDouble(number.toDouble(), from + 0.0000001).toFloat(),
                            from
                        )
                    }
                }

                from is kotlin.Double && number is kotlin.Double -> {
                    // Double
                    if (from == 0.0 && number == 0.0) {
                        0F
                    } else if (from <= number) {
                        minOf(
                            random.nextDouble(from, number + 0.0000001),
                            number
                        )
                    } else {
                        minOf(
                            random.nextDouble(number, from + 0.0000001),
                            from
                        )
                    }
                }

                from is java.math.BigDecimal && number is java.math.BigDecimal -> {
                    // BigDecimal
                    if (from == java.math.BigDecimal.ZERO && number == java.math.BigDecimal.ZERO) {
                        java.math.BigDecimal.ZERO
                    } else if (from <= number) {
                        // Scales the span by random.nextDouble() and adds the lower bound; for 10 and 20
                        // with a draw of 0.25 this gives 12.5.
                        val randomVal = java.math.BigDecimal(
                            random.nextDouble().toString()
                        )
                        number.subtract(from).multiply(randomVal).add(from)
                    } else {
                        val randomVal = java.math.BigDecimal(
                            random.nextDouble().toString()
                        )
                        from.subtract(number).multiply(randomVal).add(number)
                    }
                }

                else -> throw Exception("不支持这种类型的随机数")
            }
        }


        /**
         * On a thread without a Looper, myLooper() is null, so this is false.
         */
        @JvmStatic
        fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

        /**
         * Depends on the declaration order of SubjectType: only ordinals 1 and 2 have their own names,
         * and reordering the enum changes which name each value gets.
         */
        @JvmStatic
        fun layerName(subjectType: SubjectType) = subjectType.let {
            when (it.ordinal) {
                1 -> "layer_mask"
                2 -> "layer_background"
                else -> "layer_global"
            }
        }

        @JvmStatic
        fun getLayerName(subjectType: SubjectType) = layerName(subjectType)
    }
}
