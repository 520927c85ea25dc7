// Stand-in for the screen-adaptation library's CancelAdapt (not served by any registry): a marker
// an activity implements to keep the system's own density.
package me.jessyan.autosize.internal

interface CancelAdapt
