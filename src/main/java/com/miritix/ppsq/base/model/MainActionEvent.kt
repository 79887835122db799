package com.miritix.ppsq.base.model

/**
 * Posted to open or close MainActivity's drawer.
 */
class MainActionEvent
