/*
 * Groups unrelated helpers. CommonHelper implements four interfaces, and each override returns or
 * wraps a value fetched from another component. Its companion holds functions for closing with a
 * pending error, dumping a type chain, routing coroutine failures, drawing ranged random numbers,
 * decoding zigzag values, reporting lookups, relativizing qualified names and naming layers. None
 * of these functions keeps state between calls.
 */
package app.utils

import ac.b_2
import ac.e_2
import ac.f0_2
import ac.k_2
import ae.b0_2
import ae.d0_2
import ae.n1_2
import android.os.Looper
import java.io.Closeable
import k4.wb_2
import pd.x0_2
import s5.e0_2
import t4.b1_2
import t4.c1_2
import t4.d1_2

class CommonHelper : b6.f_2, e0_2, b1_2, wd.a.c_2 {

    override fun zza_2(): Any {
        val holder: c1_2 = d1_2.b
        return wb_2.d.zza().G()
    }

    override fun a(): Any {
        return r5.c_2()
    }

    override fun b(node: Any): kotlin.collections.Iterable<*> {
        return (node as b_2).a().e()
    }

    override fun d(container: b6.c_2): Any {
        return RegistrarComponent(container.a(u6.i_2::class.java))
    }

    companion object {
        val defaultInstance = CommonHelper()
        val randomHelper = UserPrefs()
        val threadHelper = CommonHelper()
        val coroutineHelper = CommonHelper()

        /**
         * With no pending exception, a failure from close propagates to the caller. With one, the
         * close failure is caught and passed to n1_2.a together with the pending exception, so it
         * does not replace it.
         */
        fun closeFinally(closeable: Closeable, exception: Throwable?) = when {
            exception == null -> closeable.close()
            else ->
                try {
                    closeable.close()
                } catch (closeError: Throwable) {
                    n1_2.a(exception, closeError)
                }
        }

        /**
         * Writes three lines for the constructor, then two for each declaration reached by
         * following b() from c() until null. A chain of one declaration yields five
         * newline-terminated lines, and a null c() yields three.
         */
        fun describeType(typeConstructor: x0_2): String {
            val builder = StringBuilder()
            appendLine("type: $typeConstructor", builder)
            appendLine("hashCode: ${typeConstructor.hashCode()}", builder)
            appendLine("javaClass: ${typeConstructor.javaClass.canonicalName}", builder)
            var declaration: k_2? = typeConstructor.c()
            while (declaration != null) {
                appendLine("fqName: ${ad.c_2.a_4.p(declaration)}", builder)
                appendLine("javaClass: ${declaration.javaClass.canonicalName}", builder)
                declaration = declaration.b()
            }
            return builder.toString()
        }

        fun appendLine(s: String, builder: StringBuilder): StringBuilder {
            builder.append(s)
            builder.append('\n')
            return builder
        }

        /**
         * A handler found under b0_2.a.c takes the exception and ends processing, and with no
         * handler the exception goes to d0_2.a. If the handler throws a distinct error, it is
         * wrapped in a RuntimeException, passed with the original to n1_2.a, and sent to d0_2.a.
         * If the handler rethrows the original, that exception is sent to d0_2.a unchanged.
         */
        fun handleCoroutineException(context: db.f_2, exception: Throwable) {
            try {
                val handler = context.get(b0_2.a.c)
                if (handler != null) {
                    handler.handleException(context, exception)
                    return
                }
            } catch (handlerError: Throwable) {
                val e = if (exception !== handlerError)
                        RuntimeException("Exception while trying to handle coroutine exception", handlerError).also {
                            n1_2.a(it, exception)
                        }
                    else
                        exception
                d0_2.a(context, e)
                return
            }
            d0_2.a(context, exception)
        }

        // 随机函数
        fun nextSafely(random: ob.c_2, from: Number, number: Number): Number {
            // Equal bounds return at once. The test uses equals, so an Int 3 and a Long 3 differ
            // and fall through, and mixed types reach the exception at the end.
            if (from == number) {
                return number
            }
            return when {
                from is kotlin.Int && number is kotlin.Int -> {
                    // Int
                    if (from == 0 && number == 0) {
                        0
                    } else if (from <= number) {
                        random.f(from, number + 1)
                    } else {
                        random.f(number, from + 1)
                    }
                }

                from is kotlin.Long && number is kotlin.Long -> {
                    // Long
                    if (from == 0L && number == 0L) {
                        0L
                    } else if (from <= number) {
                        random.h(from, number + 1L)
                    } else {
                        random.h(number, from + 1L)
                    }
                }

                from is kotlin.Float && number is kotlin.Float -> {
                    // Float
                    if (from == 0F && number == 0F) {
                        0F
                    } else if (from <= number) {
                        // The upper bound is widened by 0.0000001 and minOf then clamps the
                        // result, so bounds 1F and 2F never give more than 2F.
                        minOf(
                            random.c(from.toDouble(), number + 0.0000001).toFloat(),
                            number
                        )
                    } else {
                        minOf(
                            random.c(number.toDouble(), from + 0.0000001).toFloat(),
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
                            random.c(from, number + 0.0000001),
                            number
                        )
                    } else {
                        minOf(
                            random.c(number, from + 0.0000001),
                            from
                        )
                    }
                }

                from is java.math.BigDecimal && number is java.math.BigDecimal -> {
                    // BigDecimal
                    if (from == java.math.BigDecimal.ZERO && number == java.math.BigDecimal.ZERO) {
                        java.math.BigDecimal.ZERO
                    } else if (from <= number) {
                        // random.d() passes through its decimal string and scales the gap between
                        // the bounds; if it gives 0.25 for bounds 1.0 and 3.0, the result is 2.0 ×
                        // 0.25 + 1.0 = 1.500.
                        val randomVal = java.math.BigDecimal(
                            random.d().toString()
                        )
                        number.subtract(from).multiply(randomVal).add(from)
                    } else {
                        val randomVal = java.math.BigDecimal(
                            random.d().toString()
                        )
                        from.subtract(number).multiply(randomVal).add(number)
                    }
                }

                else -> throw Exception("不支持这种类型的随机数")
            }
        }


        fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

        /**
         * Reverses zigzag encoding by combining value ushr 1 with the negated low bit through xor.
         * So 4 decodes to 2, and 3 decodes to 1 xor -1 = -2.
         */
        fun decodeZigZagInt(value: kotlin.Int) = value ushr 1 xor -(value and 1)

        fun decodeZigZagLong(value: kotlin.Long) = value ushr 1 xor -(value and 1L)

        fun recordClassifierLookup(listener: hc.c_2, provider: hc.b_2, scopeOwner: e_2, name: yc.e_2) {
            // Nothing is reported when listener is the hc.c_2.a.a object itself or when
            // provider.a() is null. The position comes from anchor.b() only when listener.a() is
            // true, and otherwise hc.e_2.c is used.
            if (listener === hc.c_2.a.a) return
            val anchor = provider.a() ?: return
            val position = if (listener.a()) anchor.b() else (hc.e_2.c)
            listener.b(
                anchor.a(), position, bd.h_2.g(scopeOwner).b(),
                hc.f_2.CLASSIFIER, name.b()
            )
        }

        fun recordPackageLookup(listener: hc.c_2, provider: hc.b_2, scopeOwner: f0_2, name: yc.e_2) {
            // Unlike recordClassifierLookup, this reads both names before the listener check, so
            // scopeOwner.d() and name.b() run even when nothing is reported.
            val packageFqName = scopeOwner.d().b()
            val classifierName = name.b()
            if (listener !== hc.c_2.a.a) {
                val anchor = provider.a()
                if (anchor != null) {
                    val position = if (listener.a()) anchor.b() else (hc.e_2.c)
                    listener.b(
                        anchor.a(), position, packageFqName,
                        hc.f_2.PACKAGE, classifierName
                    )
                }
            }
        }

        /**
         * If packageName.d() is true, fqName is returned as is, and an equal name yields yc.c_2.c.
         * A prefix followed by a dot is stripped, so "a.b.C" under "a.b" becomes "C". The '.' test
         * at index str2.length keeps "a.bc.D" from matching "a.b". Any other name comes back
         * unchanged.
         */
        fun relativeFqName(fqName: yc.c_2, packageName: yc.c_2) = when {
            fqName == packageName || (packageName.d() ||
                    fqName.b().let { str ->
                        val str2 = packageName.b()
                        zd.j_2.L(str, str2, false, 2) && str[str2.length] == '.'
                    }
                    ) -> {
                when {
                    packageName.d() -> fqName
                    fqName == packageName -> yc.c_2.c
                    else -> yc.c_2(fqName.b().substring((packageName.b() + '.').length))
                }
            }

            else -> fqName
        }


        fun layerName(subjectType: ea.b_2) = subjectType.let {
            // Depends on the declaration order of ea.b_2's constants: ordinals 1 and 2 get their
            // own names, and every other ordinal, including 0, falls back to "layer_global".
            when (it.ordinal) {
                1 -> "layer_mask"
                2 -> "layer_background"
                else -> "layer_global"
            }
        }


    }
}
