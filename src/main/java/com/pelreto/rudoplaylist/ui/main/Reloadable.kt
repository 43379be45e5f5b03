package com.pelreto.rudoplaylist.ui.main

/**
 * Marks a view model whose data the screen can load again (retry).
 */
interface Reloadable
