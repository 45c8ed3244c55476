package b

import androidx.activity.result.contract.ActivityResultContracts

typealias b_2 = ActivityResultContracts.GetContent
typealias c_2 = ActivityResultContracts.RequestMultiplePermissions
typealias d_2 = ActivityResultContracts.RequestPermission
typealias e_2 = ActivityResultContracts.StartActivityForResult
typealias f_2 = ActivityResultContracts.TakePicture
