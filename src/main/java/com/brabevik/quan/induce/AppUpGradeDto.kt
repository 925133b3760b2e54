/*
 * Response type that adds an optional AppUpdateInfo payload, data, to BaseDTO.
 */
package com.brabevik.quan.induce

import com.brabevik.quan.dto.BaseDTO

class AppUpGradeDto : BaseDTO() {
    var data: AppUpdateInfo? =null
}
