/*
 * An empty model type: no fields, so no values come through.
 */
package com.daldatro.module_home.model

class SubmitTaskResult
