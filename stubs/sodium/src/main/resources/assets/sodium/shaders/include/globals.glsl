// Stand-in for Sodium's shared shader globals include: the mod only includes it, nothing from it is used.
