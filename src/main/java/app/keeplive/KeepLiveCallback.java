package app.keeplive;

interface KeepLiveCallback {
}
