/*
 * An open, empty ViewModel that view models can extend as their shared base.
 */
package com.pellario.lib.common.base.vm

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
