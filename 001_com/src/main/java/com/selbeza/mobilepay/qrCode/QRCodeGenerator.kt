/*
 * Renders QRCodeData as a 512-pixel square bitmap. generateQRCode encodes the data string into a
 * ZXing bit matrix, and drawQRImage copies that matrix pixel by pixel in black and white.
 */
package com.selbeza.mobilepay.qrCode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

class QRCodeGenerator {

    private val imageDimensions: Int = 512

    fun drawQRImage(qrData: QRCodeData): Bitmap {
        val encoded = generateQRCode(qrData)

        val bitmap = Bitmap.createBitmap(imageDimensions, imageDimensions, Bitmap.Config.RGB_565)
        (0 until imageDimensions).forEach { column ->
            (0 until imageDimensions).forEach { row ->
                bitmap.setPixel(column, row, if (encoded.get(column, row)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    fun generateQRCode(qrData: QRCodeData): BitMatrix {
        val qrString = qrData.encryptedQrString()
        val qrCodeWriter = QRCodeWriter()
        return qrCodeWriter.encode(qrString, BarcodeFormat.QR_CODE, imageDimensions, imageDimensions)
    }
}
