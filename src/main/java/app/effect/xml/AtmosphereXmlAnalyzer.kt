/*
 * Parses an atmosphere effect XML stream with one SAX parser and copies the attributes of
 * AtmoSphere elements into a single AtmosphereData owned by the analyzer. parse passes the stream
 * to the inner handler, whose startElement writes straight into that shared result, and then
 * returns it. The result and the handler are built once per analyzer, so every parse call fills
 * and returns the same object. Values set by an earlier stream stay unless the new stream
 * overwrites them.
 */
package app.effect.xml

import app.common.LogUtils
import app.effect.model.AtmosphereData
import java.io.IOException
import java.io.InputStream
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AtmosphereXmlAnalyzer @Throws(ParserConfigurationException::class, SAXException::class) constructor() {
    private val parser: SAXParser = SAXParserFactory.newInstance().newSAXParser()
    /**
     * Created once and never replaced, so repeated parses return this same instance.
     */
    private val result: AtmosphereData? = AtmosphereData()
    private val handler: AtmosphereHandler? = AtmosphereHandler()

    /**
     * Synchronized because the parser, handler and result are shared instance state. A parse error
     * is logged and rethrown, so callers get either the exception or the filled result.
     */
    @Throws(IOException::class, SAXException::class)
    @Synchronized
    fun parse(ins: InputStream?): AtmosphereData? {
        try {
            parser.parse(ins, handler)
        } catch (e: Exception) {
            LogUtils.log("AtmosphereXmlAnalyzer", "解析失败")
            throw e
        }
        return result
    }

    private inner class AtmosphereHandler : DefaultHandler() {
        @Throws(SAXException::class)
        override fun startElement(
            uri: String?,
            localName: String?,
            qName: String?,
            attributes: Attributes?,
        ) {
            LogUtils.log("AtmosphereXmlAnalyzer", "解析" + localName)
            if (attributes != null) {
                if (localName == "AtmoSphere") {
                    for (i in 0 until attributes.length) {
                        LogUtils.log("AtmosphereXmlAnalyzer",
                            "解析" + localName + " -- attr " + attributes.getQName(i) + " = " + attributes.getValue(
                                i))
                        val value = attributes.getValue(i)
                        when (attributes.getQName(i)) {
                            "img" -> result!!.img = value
                            "personAlpha" -> {
                                // Stored as the distance from 1: "0.3" gives 0.7 and "1.5" gives
                                // 0.5, and text that is not a float gives 0.
                                result!!.personAlpha = try {
                                    Math.abs(1 - value.toFloat())
                                } catch (ignored: Exception) {
                                    0f
                                }
                            }
                            "alpha" -> {
                                result!!.alpha = try {
                                    value.toFloat()
                                } catch (ignored: Exception) {
                                    0f
                                }
                            }
                        }
                    }
                }
            }
            super.startElement(uri, localName, qName, attributes)
        }

        @Throws(SAXException::class)
        override fun endElement(uri: String?, localName: String?, qName: String?) {
            super.endElement(uri, localName, qName)
        }

        @Throws(SAXException::class)
        override fun characters(ch: CharArray?, start: Int, length: Int) {
            super.characters(ch, start, length)
        }
    }

}
