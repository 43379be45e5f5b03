package com.pelreto.commons.radio

/**
 * What the radio player shows; nothing fills it in this app yet.
 */
class DPSRadioPlayerInfo
