#include <jni.h>
#include <stdint.h>

/* CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF, no reflection, no final XOR. */
static uint16_t crc16_ccitt_false(const uint8_t *data, jsize length)
{
    uint16_t crc = 0xFFFF;
    for (jsize i = 0; i < length; i++) {
        crc ^= (uint16_t) (data[i] << 8);
        for (int bit = 0; bit < 8; bit++) {
            crc = (crc & 0x8000) ? (uint16_t) ((crc << 1) ^ 0x1021) : (uint16_t) (crc << 1);
        }
    }
    return crc;
}

/* Returns the CRC of data as a 2-byte array, high byte first; null input gives null. */
static jbyteArray crc_array(JNIEnv *env, jbyteArray data)
{
    if (data == NULL) {
        return NULL;
    }
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) {
        return NULL;
    }
    uint16_t crc = crc16_ccitt_false((const uint8_t *) bytes, length);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    jbyte result[2] = { (jbyte) (crc >> 8), (jbyte) (crc & 0xFF) };
    jbyteArray out = (*env)->NewByteArray(env, 2);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, 2, result);
    }
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_belrevo_devicemanager_screen_settingdevice_CheckFW_getCrc(JNIEnv *env, jclass clazz, jbyteArray data)
{
    return crc_array(env, data);
}

JNIEXPORT jbyteArray JNICALL
Java_com_belrevo_devicemanager_screen_settingdevice_CheckFW_getFCrc(JNIEnv *env, jclass clazz, jbyteArray fileData)
{
    return crc_array(env, fileData);
}
