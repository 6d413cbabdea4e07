// placeholder: OM SDK script (not shipped)
