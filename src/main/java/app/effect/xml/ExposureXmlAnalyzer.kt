/*
 * Reads an exposure effect XML stream with a SAX parser and fills one ExposureData from the
 * attributes of Exposure elements. parse hands the stream to the inner handler, whose startElement
 * writes into the analyzer's shared result, and then returns that object. The result is created
 * once with the analyzer, so every call returns the same instance. Fields missing from a later
 * stream keep the values from earlier parses.
 */
package app.effect.xml

import app.common.LogUtils
import app.effect.model.ExposureData
import java.io.IOException
import java.io.InputStream
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ExposureXmlAnalyzer @Throws(ParserConfigurationException::class, SAXException::class) constructor() {

    private val parser: SAXParser = SAXParserFactory.newInstance().newSAXParser()
    private val result: ExposureData? = ExposureData()
    private val handler: ExposureHandler? = ExposureHandler()


    /**
     * Synchronized because the parser, handler and result are shared. Failures are logged and
     * rethrown instead of returning a partial result.
     */
    @Throws(IOException::class, SAXException::class)
    @Synchronized
    fun parse(ins: InputStream?): ExposureData? {
        try {
            parser.parse(ins, handler)
        } catch (e: Exception) {
            LogUtils.log("ExposureXmlAnalyzer", "解析失败")
            throw e
        }
        return result
    }

    private inner class ExposureHandler : DefaultHandler() {
        @Throws(SAXException::class)
        override fun startElement(
            uri: String?,
            localName: String?,
            qName: String?,
            attributes: Attributes?,
        ) {
            LogUtils.log("ExposureXmlAnalyzer", "解析" + localName)
            if (attributes != null) {
                // Only Exposure elements are read. If several appear, each overwrites the fields
                // set by the one before, and unknown attribute names are skipped.
                if (localName == "Exposure") {
                    for (i in 0 until attributes.length) {
                        LogUtils.log("ExposureXmlAnalyzer",
                            "解析" + localName + " -- attr " + attributes.getQName(i) + " = " + attributes.getValue(
                                i))
                        val value = attributes.getValue(i)
                        when (attributes.getQName(i)) {
                            "img" -> result!!.img = value
                            "alpha" -> {
                                // A value that does not parse as a float is stored as 0 instead of
                                // stopping the parse.
                                result!!.alpha = try {
                                    value.toFloat()
                                } catch (ignored: Exception) {
                                    0f
                                }
                            }
                            "fusemode" -> {
                                // Parsed as a whole integer, so "2" gives 2, while "2.0" or an
                                // empty value fails and gives 0.
                                result!!.fusemode = try {
                                    value.toInt()
                                } catch (ignored: Exception) {
                                    0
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
