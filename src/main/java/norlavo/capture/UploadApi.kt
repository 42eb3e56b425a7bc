package norlavo.capture

/**
 * The upload API handed to an uploader; the uploaders send through [NorlaVoServer].
 */
internal interface UploadApi
